/*
 * Builds and sends the company-detail requests, with no state kept between calls. Each public
 * method asks SetHead for a header bean keyed by a string code. It puts its arguments into a
 * content map, joins header and content through getRequestData, and picks an endpoint from a
 * UrlUtil getter. It then hands all of these, with the caller's IApiCallBack, to the inherited
 * httpRequest.requestData, and results reach the caller only through that callback. The methods
 * differ only in header code, content keys and URL getter, so a new endpoint follows the same four
 * steps.
 */
package com.zj.ydy.ui.companydatail.http;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.ui.companydatail.bean.CreateNewsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询企业公司信息
 */

public class CompanyApi extends BaseNetworkRequestApi {


    /**
     * Wraps one request as a two-key map: head holds the header bean and content holds the
     * method's parameters. For example, legalPersonMsg with idCode "A1" yields {head: bean,
     * content: {idCode: "A1"}}. Both values are stored as passed in, not copied.
     */
    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap<>();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    /**
     * Fetches the legal-person details of a company. It posts idCode-only content to supplierUrl,
     * the same URL and content as getExceptionList and getCreditLostList. The header code
     * responser_detail is therefore the only thing that tells the server which of the three lists
     * is wanted.
     */
    public static void legalPersonMsg(Context context, String idCode, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "responser_detail");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.supplierUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * Same supplierUrl and same idCode-only content as legalPersonMsg; only the exception header
     * code sets this request apart.
     */
    public static void getExceptionList(Context context, String idCode, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "exception");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.supplierUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    // 获取失信列表
    public static void getCreditLostList(Context context, String idCode, IApiCallBack proxy) {
        // The credit_lost code is what distinguishes this supplierUrl request from the other two
        // that share its URL and content.
        HeadBean headBean = SetHead.getHeadBean(context, "credit_lost");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.supplierUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }


    //    获取被执行人列表
    public static void getEnforcedList(Context context, String idCode, boolean isExactlySame, String pageIndex, String pageSize, IApiCallBack proxy) {
        // pageIndex and pageSize go into content as the caller's strings, unconverted, while
        // isExactlySame goes in as a boolean. getYisiList, by contrast, sends its paging values as
        // ints.
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map content = new HashMap();
        content.put("idCode", idCode);
        content.put("isExactlySame", isExactlySame);
        content.put("pageIndex", pageIndex);
        content.put("pageSize", pageSize);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.enforcedUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }


    //    法院公告列表
    public static void getCourtNoticeList(Context context, String idCode, boolean isExactlySame, String pageIndex, String pageSize, IApiCallBack proxy) {
        // Content is built exactly as in getEnforcedList, with the same detail header code and the
        // same four keys. Only the courtNoticeUrl getter routes it to the court-notice list.
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map content = new HashMap();
        content.put("idCode", idCode);
        content.put("isExactlySame", isExactlySame);
        content.put("pageIndex", pageIndex);
        content.put("pageSize", pageSize);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.courtNoticeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }


    //开庭公告列表
    public static void getOpenCourtList(Context context, String idCode, IApiCallBack proxy) {
        // Passes an empty header code to SetHead. The court-notice detail, news list, red-packet,
        // delete and card-share calls do the same.
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.openCourtUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //注册商标列表
    public static void getBrandList(Context context, String idCode, IApiCallBack proxy) {
        // Lists the trademarks of a company by its idCode. getBrandDetail instead keys its content
        // by the id of a single record, so a detail call needs an item id rather than the company
        // code.
        HeadBean headBean = SetHead.getHeadBean(context, "ic_search");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.brandUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //注册商标详情
    public static void getBrandDetail(Context context, String id, IApiCallBack proxy) {
        // Content carries only the record id. The header code ic_search matches the list call;
        // only the URL getter differs.
        HeadBean headBean = SetHead.getHeadBean(context, "ic_search");
        Map content = new HashMap();
        content.put("id", id);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.brandDtailUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //注册开庭公告详情
    public static void getOpenCourtDetail(Context context, String id, IApiCallBack proxy) {
        // Takes a record id under the ic_search code. getOpenCourtList takes the company idCode
        // with an empty code and a different URL.
        HeadBean headBean = SetHead.getHeadBean(context, "ic_search");
        Map content = new HashMap();
        content.put("id", id);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.openCourtDtailUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //国家生产许可证 依据公司
    public static void getProductionList(Context context, String idCode, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "ic_search");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.productionUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //软件著作权 依据公司
    public static void getSoftwareList(Context context, String idCode, IApiCallBack proxy) {
        // Identical content and header code to getProductionList; softwareUrl is the only
        // difference.
        HeadBean headBean = SetHead.getHeadBean(context, "ic_search");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.softwareUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //企业年报列表
    public static void getReportList(Context context, String idCode, IApiCallBack proxy) {
        // Report list and report detail send the same detail header and idCode content. The list
        // or itemised answer is chosen purely by companyReportUrl versus companyReportDetailUrl.
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.companyReportUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    // 获取企业年报具体条目
    public static void getReportAndDetailList(Context context, String idCode, IApiCallBack proxy) {
        // Same request as getReportList, sent to companyReportDetailUrl.
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.companyReportDetailUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }


    //企查 查询新闻
    public static void getNewsList(Context context, String idCode, int pageIndex, IApiCallBack proxy) {
        // Sent to companyNewsUrl, a separate endpoint from the appNewsList feed that getAppNewList
        // reads.
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.companyNewsUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }


    /**
     * certCategory narrows the list by certificate category. getCertificateDetail sends the same
     * category again together with idCode and certId.
     */
    public static void getCertificateList(Context context, String idCode, String certCategory, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map content = new HashMap();
        content.put("idCode", idCode);
        content.put("certCategory", certCategory);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.enterpriseCertificate(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //荣誉资质-资质证书 详情
    public static void getCertificateDetail(Context context, String idCode, String certId, String certCategory, IApiCallBack proxy) {
        // A detail request carries three keys, idCode, certId and certCategory, all as
        // caller-supplied strings.
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map content = new HashMap();
        content.put("idCode", idCode);
        content.put("certId", certId);
        content.put("certCategory", certCategory);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.certificateDetail(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //招聘
    public static void getRecruitmentList(Context context, String idCode, IApiCallBack proxy) {
        // Recruitment, website filing, introduction and change history all send the detail code
        // with idCode-only content; each reaches its data only through its own URL getter.
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.recruitmentUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //网站备案
    public static void registrationWebsite(Context context, String idCode, IApiCallBack proxy) {
        // Same request shape as getRecruitmentList, routed by registrationWebsiteUrl.
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.registrationWebsiteUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }


    //企业简介
    public static void getIntroduc(Context context, String idCode, IApiCallBack proxy) {
        // Same detail header and idCode content, routed by introducUrl.
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.introducUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //变更表
    public static void getHistoryChange(Context context, String idCode, IApiCallBack proxy) {
        // Same detail header and idCode content, routed by companyHistoryChangeUrl.
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.companyHistoryChangeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }


    //股东结构 （股权结构）
    public static void getShareholderList(Context context, String keyword, IApiCallBack proxy) {
        // The keyword argument is sent under the idCode key. Paging is fixed here as ints, so
        // content is always {idCode: keyword, pageSize: 99, pageIndex: 1}, and only the first page
        // of up to 99 rows is asked for.
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map content = new HashMap();
        content.put("idCode", keyword);
        content.put("pageSize", 99);
        content.put("pageIndex", 1);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getCompanyEquityShare(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //股权结构-对外投资列表
    public static void getInvestmentList(Context context, String idCode, IApiCallBack proxy) {
        // Uses the same fixed paging as getShareholderList, page 1 with size 99 as ints. Content
        // differs only in that idCode comes straight from the parameter.
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map content = new HashMap();
        content.put("idCode", idCode);
        content.put("pageSize", 99);
        content.put("pageIndex", 1);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getInvestmentList(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    // 知识产权 专利
    public static void getPatent(Context context, String idCode, IApiCallBack proxy) {
        // Patent lookup follows the other ic_search idCode-only calls and is routed by patentUrl.
        HeadBean headBean = SetHead.getHeadBean(context, "ic_search");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.patentUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }


    /**
     * 舆情-----------start
     */

    public static void getYisiList(Context context, String idCode, int pageSize, int pageIndex, IApiCallBack proxy) {
        // Paging comes from the caller as ints and is not range-checked here. For example,
        // pageSize 10 and pageIndex 2 give content {idCode, pageSize: 10, pageIndex: 2}.
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map content = new HashMap();
        content.put("idCode", idCode);
        content.put("pageSize", pageSize);
        content.put("pageIndex", pageIndex);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.yisiUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
    /**
     * 舆情------------end
     */


    //查看更多说说
    public static void getMoreMsg(Context context, String idCode, IApiCallBack proxy) {
        // Both "more" calls use ic_search with idCode-only content and differ only in URL.
        HeadBean headBean = SetHead.getHeadBean(context, "ic_search");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.moreMsgUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //查看更多产品
    public static void getMoreProductMsg(Context context, String idCode, IApiCallBack proxy) {
        // Same request shape as getMoreMsg, sent to moreProductMsgUrl.
        HeadBean headBean = SetHead.getHeadBean(context, "ic_search");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.moreProductMsgUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //添加说说信息
    public static void createNews(Context context, String idCode, String title, String newsCover, List<CreateNewsBean> businessNewsInfos, IApiCallBack proxy) {
        // businessNewsInfos is put into content as the List object itself, alongside the title and
        // cover strings. How its CreateNewsBean entries are turned into the request body is left
        // to the request layer.
        HeadBean headBean = SetHead.getHeadBean(context, "ic_search");
        Map content = new HashMap();
        content.put("idCode", idCode);
        content.put("title", title);
        content.put("newsCover", newsCover);
        content.put("idCode", idCode);
        content.put("businessNewsInfos", businessNewsInfos);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.createNewsUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //app说说分享
    public static void getAppNewsShare(Context context, String id, IApiCallBack proxy) {
        // This is the only call that uses the newssharing header code; it is keyed by the record
        // id.
        HeadBean headBean = SetHead.getHeadBean(context, "newssharing");
        Map content = new HashMap();
        content.put("id", id);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.shareUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //app 说说详情
    public static void getAppNewsDetail(Context context, String id, IApiCallBack proxy) {
        // Detail of one news item by id, sent with an empty header code.
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("id", id);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.appNewsDetail(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    // app 说说列表
    public static void getAppNewList(Context context, String idCode, IApiCallBack proxy) {
        // Lists a company's app news by idCode with an empty header code; deleteNews removes
        // entries by their id.
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.appNewsList(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    // 企业说说领取红包的接口
    public static void saveNewsRedPack(Context context, String newId, String newRedPacketId, int isAddFriends, IApiCallBack proxy) {
        // isAddFriends is sent as the int given, with no range check. The two ids use the same
        // keys, newId and newRedPacketId, that getRedPackServer sends.
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap<>();
        content.put("newId", newId);
        content.put("newRedPacketId", newRedPacketId);
        content.put("isAddFriends", isAddFriends);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.saveNewsRedPack(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    // 查看说说红包具体人的金额
    public static void getRedPackServer(Context context, String newId, String newRedPacketId, IApiCallBack proxy) {
        // Sends the same two id keys as saveNewsRedPack, without isAddFriends, to the
        // getNewsRedPack URL.
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap<>();
        content.put("newId", newId);
        content.put("newRedPacketId", newRedPacketId);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getNewsRedPack(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    // 说说发送红包提醒消息接口
    public static void noticeServerSendMsg(Context context, String newId, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        // Named map rather than content, but it fills the content slot of the request like every
        // other method's map.
        Map map = new HashMap<>();
        map.put("newId", newId);
        Map requestMap = getRequestData(headBean, map);
        String url = UrlUtil.noticeServerSendNewsMsg(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    ///删除 说说列表
    public static void deleteNews(Context context, String id, IApiCallBack proxy) {
        // Keyed by the news id, not the company idCode, under an empty header code.
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("id", id);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.deleteNewsList(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //获取H5
    public static void getH5(Context context, String idCode, String code, IApiCallBack proxy) {
        // This is the only method whose header code comes from the caller. Whatever string is
        // passed, including null or empty, goes straight to SetHead.
        HeadBean headBean = SetHead.getHeadBean(context, code);
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.H5Url(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    //分享名片
    public static void getPersonCardShare(Context context, String wkId, IApiCallBack proxy) {
        // Keyed by wkId. It is the only request built on neither a company idCode nor a record id.
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("wkId", wkId);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.personCardShareUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
}
