/*
 * Static helpers that send tender and bid requests to the backend. Each public method asks SetHead
 * for a HeadBean, fills a raw HashMap of content parameters, and wraps head and content with
 * getRequestData. It then picks its endpoint from UrlUtil and hands everything to the inherited
 * httpRequest.requestData, which reports back through the IApiCallBack proxy. No state is kept
 * between calls, so the methods can be called in any order. Several methods share an endpoint and
 * differ only in their action value, and a few pass a non-empty tag to getHeadBean.
 */
package com.zj.ydy.ui.tender.http;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenderApi extends BaseNetworkRequestApi {

    /**
     * Builds the request envelope every method sends: a map whose head key holds the HeadBean and
     * whose content key holds the parameter map. For example, tenderDetail(ctx, "a", 7, cb) sends
     * {head: bean, content: {action: a, projectId: 7}}. Both maps are raw HashMaps, so key order
     * is not kept and any Object can be stored.
     */
    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    /**
     * 招标详情
     *
     * @param context
     * @param action
     * @param projectId
     * @param proxy
     */
    public static void tenderDetail(Context context, String action, int projectId, IApiCallBack proxy) {
        // An empty tag is passed to getHeadBean here, as in most methods; companySystemMsg and
        // developIndevelopList pass their own tags.
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // Unlike the list methods, the caller chooses the action value instead of a fixed string.
        content.put("action", action);
        // projectId is boxed to an Integer, so it goes into the map as a number, not as text.
        content.put("projectId", projectId);

        Map map = getRequestData(headBean, content);

        String url = UrlUtil.tenderDetailUrl(context);
        httpRequest.requestData(context, url, map, proxy);
    }

    /**
     * 首页中标单位列表  招标列表
     *
     * @param context
     * @param page
     * @param key
     * @param provinces
     * @param categaries
     * @param proxy
     */
    public static void tenderList(Context context, int page, String key, List<String> provinces, List<String> categaries, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // tenderManageList posts to the same tenderListUrl with action zhaobiao, so this fixed
        // shouye value is what separates the two calls.
        content.put("action", "shouye");
        content.put("page", page);
        content.put("key", key);
        // provinces and categaries go in as List objects rather than joined strings; a null list
        // is stored as a null value, since HashMap accepts nulls.
        content.put("provinces", provinces);
        content.put("categaries", categaries);

        Map map = getRequestData(headBean, content);

        String url = UrlUtil.tenderListUrl(context);
        httpRequest.requestData(context, url, map, proxy);
    }

    /**
     * 招标管理列表
     *
     * @param context
     * @param page
     * @param key
     * @param statusType
     * @param idCode
     * @param proxy
     */
    public static void tenderManageList(Context context, int page, String key, int statusType, String idCode, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // Same URL as tenderList, but with action zhaobiao and a statusType plus idCode filter
        // instead of province and category lists.
        content.put("action", "zhaobiao");
        content.put("page", page);
        content.put("key", key);
        // statusType is a raw int with no range check here, so any value reaches the server
        // unchanged.
        content.put("statusType", statusType);
        content.put("idCode", idCode);

        Map map = getRequestData(headBean, content);

        String url = UrlUtil.tenderListUrl(context);
        httpRequest.requestData(context, url, map, proxy);
    }

    /**
     * 首页推荐列表
     *
     * @param context
     * @param page
     * @param rows
     * @param area
     * @param categaries
     * @param capital
     * @param key
     * @param proxy
     */
    public static void recommendList(Context context, int page, int rows, String area, String categaries, String capital, String key, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // No action key is sent here, unlike the tender list calls.
        content.put("page", page);
        content.put("rows", rows);
        content.put("area", area);
        // categaries and capital are single strings here, whereas tenderList sends categaries as a
        // List.
        content.put("categaries", categaries);
        content.put("capital", capital);
        content.put("key", key);

        Map map = getRequestData(headBean, content);

        String url = UrlUtil.recommendListUrl(context);
        httpRequest.requestData(context, url, map, proxy);
    }


    /**
     * Sends action zhaobiao with just a company name; unlike companySystemMsg, it looks a company
     * up by name rather than by idCode.
     */
    public static void companyMsg(Context context, String companyName, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("action", "zhaobiao");
        content.put("companyName", companyName);
        Map map = getRequestData(headBean, content);
        String url = UrlUtil.companyMsgUrl(context);
        httpRequest.requestData(context, url, map, proxy);
    }


    /**
     * The only method that passes detail as the getHeadBean tag; the content carries nothing but
     * idCode.
     */
    public static void companySystemMsg(Context context, String idCode, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "detail");
        Map content = new HashMap();
        content.put("idCode", idCode);
        Map map = getRequestData(headBean, content);
        String url = UrlUtil.companySystemMsgUrl(context);
        httpRequest.requestData(context, url, map, proxy);
    }

    /**
     * 招投标列表
     *
     * @param context
     * @param page
     * @param rows
     * @param key
     * @param idCode
     * @param statusType 0. 发布中
     *                   1.已中标
     *                   2.进行中
     *                   3.已失败
     * @param proxy
     */
    public static void bidManageList(Context context, int page, int rows, String key, String idCode, int statusType, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // The content built here is identical to cpBidList's; only the endpoint differs,
        // bidManageListUrl versus cpBidListUrl.
        content.put("action", "zhaobiao");
        content.put("page", page);
        content.put("rows", rows);
        content.put("key", key);
        content.put("idCode", idCode);
        // statusType is passed through without checking it against the four documented states.
        content.put("statusType", statusType);
        Map map = getRequestData(headBean, content);
        String url = UrlUtil.bidManageListUrl(context);
        httpRequest.requestData(context, url, map, proxy);
    }

    /**
     * 发包方列表 开发方查看
     *
     * @param context
     * @param page
     * @param rows
     * @param key        项目名称、编号
     * @param idCode     公司ID
     * @param statusType 0. 发布中
     *                   1.已中标
     *                   2.进行中
     *                   3.已失败
     * @param proxy
     */
    public static void cpBidList(Context context, int page, int rows, String key, String idCode, int statusType, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // Keeps the same action and keys as bidManageList; only cpBidListUrl makes this a
        // different request.
        content.put("action", "zhaobiao");
        content.put("page", page);
        content.put("rows", rows);
        content.put("key", key);
        content.put("idCode", idCode);
        content.put("statusType", statusType);
        Map map = getRequestData(headBean, content);
        String url = UrlUtil.cpBidListUrl(context);
        httpRequest.requestData(context, url, map, proxy);
    }

    /**
     * 获取联系人信息
     *
     * @param context
     * @param page
     * @param rows
     * @param wkId
     * @param proxy
     */
    public static void linkManInfo(Context context, int page, int rows, String wkId, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // Pages the contacts of one wkId, the same key that BidItemBean carries.
        content.put("page", page);
        content.put("rows", rows);
        content.put("wkId", wkId);
        Map map = getRequestData(headBean, content);

        String url = UrlUtil.linkManInfoUrl(context);
        httpRequest.requestData(context, url, map, proxy);
    }

    /**
     * 发布招标信息
     *
     * @param context
     * @param projectName
     * @param companyName
     * @param provinces
     * @param projectAddress
     * @param projectAmount
     * @param projectRecommend
     * @param projectDemand
     * @param deadline
     * @param recommendPicUrl
     * @param demandPicUrl
     * @param idCode
     * @param serviceCategaryName
     * @param demandCapital
     * @param demandArea
     * @param demandAddress
     * @param demandServiceCategary
     * @param projectLeader
     * @param leaderContact
     * @param checkAmount
     * @param proxy
     */
    public static void tenderIssue(Context context, String projectName, String companyName, String[] provinces, String projectAddress, String projectAmount, String projectRecommend, String projectDemand, long deadline, String[] recommendPicUrl, String[] demandPicUrl, String idCode, String serviceCategaryName, String demandCapital, String demandArea, String demandAddress, String demandServiceCategary, String projectLeader, String leaderContact, String checkAmount, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("projectName", projectName);
        content.put("companyName", companyName);
        // provinces, recommendPicUrl and demandPicUrl go in as String arrays, unlike tenderList,
        // which sends provinces as a List.
        content.put("provinces", provinces);
        content.put("projectAddress", projectAddress);
        // projectAmount and checkAmount are strings, so no number formatting or range check
        // happens here.
        content.put("projectAmount", projectAmount);
        content.put("projectRecommend", projectRecommend);
        content.put("projectDemand", projectDemand);
        // deadline is the only long among these values; it is boxed to a Long and stored
        // unchanged.
        content.put("deadline", deadline);
        content.put("recommendPicUrl", recommendPicUrl);
        content.put("demandPicUrl", demandPicUrl);
        // Keys are stored in a HashMap, so the order of these put calls does not affect the
        // request.
        content.put("serviceCategaryName", serviceCategaryName);
        content.put("idCode", idCode);

        content.put("demandCapital", demandCapital);
        content.put("demandArea", demandArea);
        content.put("demandAddress", demandAddress);
        content.put("demandServiceCategary", demandServiceCategary);
        content.put("projectLeader", projectLeader);
        content.put("leaderContact", leaderContact);
        content.put("checkAmount", checkAmount);

        Map map = getRequestData(headBean, content);
        String url = UrlUtil.tenderInssueUrl(context);
        httpRequest.requestData(context, url, map, proxy);
    }

    /**
     * 发送招标信息
     *
     * @param context
     * @param wkId
     * @param projectId
     * @param bidIdCode
     * @param proxy
     */
    public static void sendTender(Context context, String wkId, int projectId, String bidIdCode, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // wkId and bidIdCode pair up with the BidItemBean fields of the same names, together with
        // the project being sent.
        content.put("wkId", wkId);
        content.put("projectId", projectId);
        content.put("bidIdCode", bidIdCode);

        Map map = getRequestData(headBean, content);
        String url = UrlUtil.sendTender(context);
        httpRequest.requestData(context, url, map, proxy);
    }

    /**
     * 招投标详情  已中标/竞标中/竞标失败投标方列表
     *
     * @param context
     * @param page
     * @param rows
     * @param projectId
     * @param key
     * @param ifBid     竞标状态：0.未参加竞标 1.已中标 2.正在竞标 3.竞标失败
     * @param proxy
     */
    public static void bidList(Context context, int page, int rows, int projectId, String key, int ifBid, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("page", page);
        content.put("rows", rows);
        content.put("projectId", projectId);
        content.put("key", key);
        // ifBid is forwarded unchecked; BidItemBean has an ifBid field of the same int type.
        content.put("ifBid", ifBid);

        Map map = getRequestData(headBean, content);
        String url = UrlUtil.bidListUrl(context);
        httpRequest.requestData(context, url, map, proxy);
    }

    /**
     * 招投标详情(中标单位列表点击出现信息详细弹框)
     *
     * @param context
     * @param projectName
     * @param proxy
     */
    public static void tenderMgDetail(Context context, String projectName, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // The project is looked up by name only, with no projectId, unlike tenderDetail and
        // bidList.
        content.put("projectName", projectName);

        Map map = getRequestData(headBean, content);
        String url = UrlUtil.tenderMgDetailUrl(context);
        httpRequest.requestData(context, url, map, proxy);
    }

    /**
     * 查询项目的投标公司信息
     */
    public static void bidcompany(Context context, String idCode, int projectId, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // Sends both the company idCode and the projectId; no action key or paging values are
        // included.
        content.put("idCode", idCode);
        content.put("projectId", projectId);


        Map map = getRequestData(headBean, content);
        String url = UrlUtil.bidcompanyUrl(context);
        httpRequest.requestData(context, url, map, proxy);
    }

    /**
     * 开发方入住列表
     *
     * @param context
     * @param page
     * @param rows
     * @param key
     * @param idCode  公司ID
     * @param proxy
     */
    public static void developIndevelopList(Context context, int page, int rows, String key, String idCode, IApiCallBack proxy) {
        // Passes inStorageManagementList as the head tag, the only non-empty tag besides detail in
        // companySystemMsg.
        HeadBean headBean = SetHead.getHeadBean(context, "inStorageManagementList");
        Map content = new HashMap();
        // Paged like the other list calls with page, rows and key, plus the company idCode.
        content.put("idCode", idCode);
        content.put("page", page);
        content.put("rows", rows);
        content.put("key", key);
        Map map = getRequestData(headBean, content);

        String url = UrlUtil.dlInstorageUrl(context);
        httpRequest.requestData(context, url, map, proxy);
    }

    /**
     * 招标信息分享
     *
     * @param context
     * @param projectId
     * @param proxy
     */
    public static void shareTender(Context context, int projectId, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // Only the projectId is sent in content; the head is built with the empty tag.
        content.put("projectId", projectId);

        Map map = getRequestData(headBean, content);
        String url = UrlUtil.shareTenderUrl(context);
        httpRequest.requestData(context, url, map, proxy);
    }

}
