/*
 * Builds the complete request URLs for the app's server calls, with one static method per
 * endpoint, each returning a new string. Nearly every method joins three parts in order: the
 * scheme held in LINK_TYPE, the server address read from the application's config, and a fixed
 * endpoint path. A few methods append query values, and a few return fixed absolute addresses that
 * use neither the scheme nor the address. LINK_TYPE is computed once, when the class first loads,
 * by checking whether the configured address contains the development host, so the config must be
 * ready before any member is touched. The address is read again on every call, so a changed
 * address takes effect at once while the scheme stays as first decided.
 */
package com.zj.hlj.util;

import android.content.Context;
import android.text.TextUtils;

import com.zj.hlj.hx.chatuidemo.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * 
 * 移动端请求地址封装
 * 
 * 
 * 
 */
public class UrlUtil {
	// 开发环境地址走 http，其余走 https
	private static String LINK_TYPE=BaseApplication.getConfig().getAddress().contains("app-dev.trade-platform.example") ? "http://" : "https://";
	
	public static String getUrl(Context context) {
		return  LINK_TYPE+BaseApplication.getConfig()
				.getAddress() + "/json/post.action";
	}

	//多媒体分享次数统计
	public static String addShareUrl(Context context) {
		// The address is inserted verbatim between the scheme and a path that already begins with
		// a slash. It must therefore be a bare host, optionally with a port, carrying neither a
		// scheme nor a trailing slash; otherwise the result would hold a doubled scheme or a
		// double slash.
		return LINK_TYPE+BaseApplication.getConfig()
				.getAddress() + "/json/sharingMultimediaCount/add";
	}

	/**
	 * 分享动态点击事件接口
	 *
	 * @param context
	 * @return
	 */
	public static String addTopicShareUrl(Context context) {
		// Built the same way as addShareUrl; the two differ only in their path, so check which one
		// a caller needs before editing either.
		return  LINK_TYPE+BaseApplication.getConfig()
				.getAddress() + "/json/share/record";
	}
	/**
	 * 拼接好站用户协议服务协议的url
	 */
	public static String getAgreementUrl(Context context) {
		// Points at a page under /html instead of a /json endpoint. The scheme still comes from
		// LINK_TYPE, so on a development address this page is also fetched over http.
		return LINK_TYPE+BaseApplication.getConfig()
				.getAddress() + "/html/agreement.html";
	}

	//拼接好站用户使用指南url
	public static String getAppIntroduceUrl(Context context) {
		// From here on most methods reach the config by casting the context's application context
		// to BaseApplication. The cast is evaluated even though getConfig is also reachable as a
		// static method, so a null context throws NullPointerException. A context whose
		// application is not a BaseApplication throws ClassCastException.
		return LINK_TYPE+ ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/html/ydy_introduce.html";
	}

	public static String getUserUrl(Context context) {
		// Returns exactly the same string as updateUserInfos, so both names lead to one endpoint.
		// A path change made in one is not seen by the other.
		return  LINK_TYPE+ ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/personal";
	}
	
	public static String updateUserInfos(Context context){
		return  LINK_TYPE+ ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/personal";
	}
	
	public static String uploadNameCardUrl(Context context) {
		// This path has no /json segment, unlike most of its neighbours. Path prefixes vary across
		// this class and must be kept exactly as written.
		return LINK_TYPE+ ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/businessCard/save";
	}
	
	//获取位置图片
	public static String getLocationPicUrl(double lon, double lat) {
		// Builds a static-map image request without reading the config. Longitude comes before
		// latitude, zoom is fixed at 17 and size at 480*240. For lon 104.06 and lat 30.67 the
		// query begins location=104.06,30.67&zoom=17&size=480*240. The doubles go through Java
		// string conversion, so a very small value such as 0.0001 appears as 1.0E-4.
		return "https://restapi.amap.com/v3/staticmap?location="
				+ lon
				+ ","
				+ lat
				+ "&zoom=17"
				+ "&size=" + 480 + "*" + 240
				+ "&key=" + "YOUR_AMAP_KEY";
	}
	
	
	//向上弹窗功能介绍
	public static String getFunctionIntroduction(Context context) {
		// Returns a fixed absolute address with an explicit port, so neither LINK_TYPE nor the
		// configured address affects the result.
		return "https://app.trade-platform.example:8083/agmtFile/0.html";
	}

	//注册协议
	public static String getTermsOfUse() {
		// Also fixed and independent of the config. Its scheme is written into the literal rather
		// than taken from LINK_TYPE, so switching servers does not change it.
		return "http://app.trade-platform.example:8083/agmtFile/reg_agreement.html";
	}


	/**
	 * 招标详情接口url
	 *
	 * @param context
	 * @return
	 */
	public static String tenderDetailUrl(Context context) {
		// The tender methods that follow share one pattern and differ only in the endpoint path.
		// Several sit under /json/invitation while others use a single /json segment, so the
		// prefix must be copied along with the path.
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/invitation/details";
	}

	public static String tenderListUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/invitation/list";
	}

	public static String bidManageListUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/bidlist";
	}

	public static String companyMsgUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/companyinfo";
	}

	public static String companySystemMsgUrl(Context context) {
		// Produces the same string as supplierUrl; both names map to the single /json/provider
		// endpoint.
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/provider";
	}
	//招标-成员
	public static String cpBidListUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/bidlistinfo";

	}

	//招标-成员
	public static String linkManInfoUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/businessinfo";

	}

	//招标-发标
	public static String tenderInssueUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/invitation/add";

	}

	//投标
	public static String sendTender(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				
				.getAddress() + "/json/bid";

	}
	//招标-标书详情
	public static String bidListUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/invitation/bidcompanydetails";

	}
	//招标-推荐列表
	public static String recommendListUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/invitation/recommendcompany";

	}
	//招标管理详情
	public static String tenderMgDetailUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/invitation/biddetails";

	}

	//招标-招标企业
	public static String bidcompanyUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/invitation/bidcompany";

	}
	//好采购
	public static String dlInstorageUrl(Context context) {
		// This path is extended with /group by inStorageGroupUrl further down; the two are
		// separate endpoints and must be edited separately.
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/apply/inStorageCompanyList";

	}
	//招标-分享
	public static String shareTenderUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/invitation/getwinningBusiness";

	}

	//供应商
	public static String supplierUrl(Context context) {
		// Same string as companySystemMsgUrl.
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/provider";
	}

	/**
	 * 会员特权
	 * @param context
	 * @return
	 */
	public static String memberRights(Context context){
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/memberRights";
	}

	/**
	 * 充值列表
	 * @param context
	 * @return
	 */
	public static String payChooseList(Context context){
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/goods/list";
	}

	/**
	 * 被执行人 接口
	 *
	 * @param context
	 * @return
	 */
	public static String enforcedUrl(Context context) {
		// Starts the endpoints rooted at /query with no /json segment. Neighbours such as
		// openCourtUrl use /json/query instead, so check which root an endpoint uses when adding a
		// method.
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/query/searchShiXin";

	}
	/**
	 * 法律裁判 接口
	 *
	 * @param context
	 * @return
	 */
	public static String courtNoticeUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/query/searchCourtAnnouncement";

	}
	/**
	 * 法律判决 接口
	 *
	 * @param context
	 * @return
	 */
	public static String openCourtUrl(Context context) {
		// Unlike enforcedUrl and courtNoticeUrl just above, this path sits under /json/query.
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/query/op_court";
	}

	// 商标信息
	public static String brandUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/query/brand";
	}
	//商标信息详情
	public static String brandDtailUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/query/branddetails";
	}
	//法律判决详情
	public static String openCourtDtailUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/query/op_courtdetails";
	}



	/**
	 * 作品著作权 接口
	 *
	 * @param context
	 * @return
	 */
	public static String productionUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/query/works";
	}
	/**
	 * 软件著作权 接口
	 *
	 * @param context
	 * @return
	 */
	public static String softwareUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/query/software";
	}

	/**
	 * 企业年报 接口
	 *
	 * @param context
	 * @return
	 */
	public static String companyReportUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/query/getAnnualReportSummary";
	}
	/**
	 * 企业年报详情 接口
	 *
	 * @param context
	 * @return
	 */
	public static String companyReportDetailUrl(Context context) {
		// Differs from companyReportUrl only by the Info suffix on the path segment.
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/query/getAnnualReportSummaryInfo";
	}
	/**
	 * 工商动态 接口
	 *
	 * @param context
	 * @return
	 */
	public static String companyNewsUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/query/getNews";
	}
	/**
	 * 企业证照 接口
	 *
	 * @param context
	 * @return
	 */
	public static String enterpriseCertificate(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/query/enterpriseCertificate";
	}
	/**
	 * 企业证照详情 接口
	 *
	 * @param context
	 * @return
	 */
	public static String certificateDetail(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/query/enterpriseCertificateInfo";
	}
	/**
	 * 招聘 接口
	 *
	 * @param context
	 * @return
	 */
	public static String recruitmentUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/query/recruit";
	}

	/**
	 * 企业介绍 宣传片
	 *
	 * @param context
	 * @return
	 */
	public static String introducUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/query/enterprise-intro";
	}

	/**
	 * 企业官网 接口
	 *
	 * @param context
	 * @return
	 */
	public static String registrationWebsiteUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/query/registrationWebsite";
	}

	/**
	 * 企业工商变更 接口
	 *
	 * @param context
	 * @return
	 */
	public static String companyHistoryChangeUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/query/historicalChanges";
	}

	/**
	 * 企业隐私 接口
	 *
	 * @param context
	 * @return
	 */
	public static String yisiUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/query/searchTreeRelation";
	}
	//股权穿透图
	public static String getCompanyEquityShare(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/query/getCompanyEquityShare";
	}
	/**
	 * 专利信息 接口
	 *
	 * @param context
	 * @return
	 */
	public static String patentUrl(Context context) {
		return  LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/query/patents";
	}
	/**
	 * moreMsgUrl 更多消息
	 *
	 * @param context
	 * @return
	 */
	public static String moreMsgUrl(Context context) {
		return LINK_TYPE + ((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/query/enterprise-information";
	}
	/**
	 * moreProductMsgUrl 更多产品展示
	 *
	 * @param context
	 * @return
	 */
	public static String moreProductMsgUrl(Context context) {
		return LINK_TYPE
				+ ((BaseApplication)context.getApplicationContext()).getConfig().getAddress()
				+ "/json/query/product-information";
	}

	/**
	 * 商圈新接口
	 *
	 * @param context
	 * @return
	 */
	//发表贸易
	public static String createNewsUrl(Context context){
		// The trade-post methods that follow sit under /json/businessNews, while the live-stream
		// ones further down sit under /json/business_live. Actions such as addRedPacket,
		// receiveRed and transmission exist in both trees, so the tree decides which endpoint is
		// reached.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/businessNews/add";
	}
	//贸易根据id获取详情
	public static String appNewsDetail(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/businessNews/getNewsSharing";
	}
	//贸易获取列表
	public static String appNewsList(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/businessNews/query";
	}
	//发表贸易信息红包
	public static String saveNewsRedPack(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/businessNews/addRedPacket";
	}
	//获取贸易信息红包
	public static String getNewsRedPack(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/businessNews/receiveRed";
	}
	//删除贸易信息
	public static String deleteNewsList(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/businessNews/delete";
	}

	//获取整体行业分类
	public static String H5Url(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/query/H5Tree";
	}
	/*
	* 直播
	* */
	//直播基础接口
	public static String liveBaseUrl(Context context){
		// Base path for live streaming. The other live methods write out their own longer paths
		// and none of them call this method, so changing it does not move them.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/business_live";
	}
	//获取未读消息数
	public static String getUnReadMsgCount(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/business_live/messagealert";
	}

	//保存直播红包
	public static String saveRedPackUrl(Context context){
		return  LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/business_live/addRedPacket";
	}
	//转发直播动态
	public static String noticeServerSendLiveMsg(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/business_live/transmission";
	}
	//成为好友并领取红包接口
	public static String beFriendAfterGetRed(Context context){
		// Although listed among the live-stream methods, this path lies under /json/businessNews.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/businessNews/addfriend";
	}
	//直播领取红包接口
	public static String getLiveRed(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/business_live/receiveRed";
	}

	public static String noticeServerSendNewsMsg(Context context){
		// Counterpart of noticeServerSendLiveMsg and identical to it, apart from
		// /json/businessNews in place of /json/business_live.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/businessNews/transmission";
	}

	//获取聊天室地址
	public static String liveChatUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/business_live/chat_room";
	}

	//获取投资人信息列表
	public static String getInvestmentList(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/query/searchInvestment";
	}
	/**
	 * 查询地区接口
	 *
	 * @param context
	 * @return
	 */
	public static String serverAreaUrl(Context context) {
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/query/province";
	}

	/**
	 * 查询服务类型接口
	 *
	 * @param context
	 * @return
	 */
	public static String serverTypeUrl(Context context) {
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/query/categary";
	}
	//阿里支付
	public static String aLiPayUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/pay/sign";
	}
	//企业精准查询
	public static String enterpriseMessageUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/query/ic_detail";
	}
	//企业模糊查询
	public static String searchEnterpriseUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/query/ic_search";
	}
	//企业模糊查询详情
	public static String searchEnterpriseDetailUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/query/ic_search/detail";
	}

	//橙子社区新接口
		//橙子获取知识分类列表
	public static String getKnowledgeUrl(Context context) {
		// Same string as getDriveUrl and getTravelNotes; all three share one endpoint.
		return  LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/HzdJson-Serviceinit.action";
	}
		// 邻里获取行政地区及编码列表
	public static String district(Context context){
		return  LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/QmgsJson-Serviceinit.action";
	}

	/**
	 * 获取服务类型
	 *
	 * */
	public static String getApply(Context context){
		return  LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/QmgsJson-Signinit.action";
	}

	/**
	 * 申请加盟类型
	 *
	 * */
	public static String getApplyType(Context context){
		// Same string as getConsultingUrl.
		return  LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/QmgsJson-UsrInfoinit.action";
	}

	/**
	 * 获取聚融支付签名
	 * **/
	public static String getJrmfSignUrl(Context context){
		// The payment methods that follow sit under /money rather than /json or /query.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/money/getsign";
	}

	/**
	 * 获取支付信息
	 */
	public static String getJrmfPayUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/money/getPayInfo";
	}

	/**
	 * 充值有关键字时,多传一个关键字参数
	 */
	public static String getJrmfPayKeyWordUrl(Context context){
		// Differs from getJrmfPayUrl only by the 4Lable suffix on the path.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/money/getPayInfo4Lable";
	}

	/**
	 * 充值结果返回
	 */
	public static String upadataPayStatusUrl(Context context){
		// Keyword payments report to upDataPayStatus instead, whose path adds the 4Lable suffix to
		// this one.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/money/updatePayStatus";
	}

	/**
	 * 资金池
	 */

	public static String pay(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/personal/moneypool";
	}

	/**
	 * 查看位置
	 */

	public static String myPlace(Context context){
		// This path differs from the one shared by getApplyType and getConsultingUrl only in the
		// HzdJson versus QmgsJson segment, so the two are easy to confuse.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/HzdJson-UsrInfoinit.action";
	}

	/**
	 * 获取活动
	 */

	public static String activites(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/QmgsJson-activity.action";
	}

	public static String server(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/contact/information";
	}

	//P2P车险
	public static String insurancesUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/HzdJson-CarInsurance.action";
	}
	//P2P车险
	public static String insurancesUrlNew(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/HzdJson-vehicleInsurance.action";
	}

	public static String getAlInsureUrl(Context context){
		// Rooted at /insurance, outside both the /json and /query trees.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/insurance/recommand";
	}
	//群信息
	public static String groupUrl(Context context){
		// Same string as getGroupAccountsUrl.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/QmgsJson-GroupInfoinit.action";
	}
	//多图上传
	public static String getImgsUrl(Context context){
		// Same string as getFaanUrl and sendFaUrl; all three share the MultiImageUpload endpoint.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/QmgsJson-MultiImageUpload.action";
	}
	//社区圈子
	public static String getCircleUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/qmgs.action";
	}

	//朋友已经关注的圈子
	public static String getFriendTopCircle(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/merge/personal";
	}
	//社区动态的多样化加载
	public static String getMultiStyleDataUrl(Context context){
		// The dot in listv2.0 is part of the literal path segment and must be kept.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/merge/listv2.0";
	}

	public static String getConsultingUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/QmgsJson-UsrInfoinit.action";
	}
	//物业信息展示
	public static String getCommitteeUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/QmgsJson-OwnersCommitteeinit.action";
	}
	//邻里公告
	public static String getNoticeUrl(Context context){
		// Same path as getUrl, but reached through the context cast rather than the static
		// accessor. Of the two, only this one can throw on an unsuitable context.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/post.action";
	}

	//邻里群记账本
	public static String getGroupAccountsUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/QmgsJson-GroupInfoinit.action";
	}

	//发送消息
	public static String getSendMessageUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/QmgsJson-SendMessageinit.action";
	}
	//邻里获取通讯录
	public static String getContactMessageUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/QmgsJson-UsrFriends.action";
	}
	//发表自驾游贴子
	public static String getDriveUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/HzdJson-Serviceinit.action";
	}
	//获取自驾游省份地区列表
	public static String getProvinceUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/district.action";
	}

	//下一级地名列表
	public static String getCityUrl(Context context,String adCode){
		// adCode is appended raw as the parent query value with no encoding, so it must already be
		// URL-safe. A null adCode becomes the text null through string concatenation. For adCode
		// 510000 the result ends with district.action?parent=510000.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/district.action?parent="+adCode;
	}

	//乐山旅游-支付回调
	public static String getPayCallBackUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/tourpay.action";
	}

	//获取旅游攻略接口
	public static String getTravelNotes(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/HzdJson-Serviceinit.action";
	}

	/**
	 * 采购
	 */
	public static String applyUrl(Context context){
		// The purchasing methods below mostly sit under /json/apply, while the recruit and
		// business ones use their own /json subtrees.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/apply/applyList";
	}
	public static String inStorageUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/apply/inStorageList";
	}
	public static String inStorageManageUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/apply/inStorageManagementList";
	}
	public static String inStorageGroupUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/apply/inStorageCompanyList/group";
	}
	public static String conscribeUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/recruit/list";
	}
	public static String setInStorageUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/apply/inStorage";
	}
	public static String conscribeDetailUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/recruit/details";
	}
	public static String conscribeRecommendUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/business/companys";
	}
	public static String sendApplyUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/apply/save";
	}
    public static String shareUrl(Context context){
	    // Same string as inviteIndexUrl and inviteDetailUrl.
	    return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() + "/json/personal/share";
	}
	public static String personCardShareUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() + "/json/card/share";
	}
	/**
	 * 邀请记录点击领取任务的领取按钮
	 * @param context
	 * @return
	 */
	public static String shareBack(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() + "/json/rewards/share";
	}
	public static String createConsribeUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/recruit/add";
	}
	/**
	 * 商圈
	 */
	public static String indexSearchUrl(Context context){
		// Same string as homeListUrl.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/business/index";
	}
	public static String searchHistoryUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/business/index/search_history";
	}
	public static String hotSearchUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/enterpriseKeyword/hotSearchList";
	}
	public static String recordKeyword(Context context){
		// Same string as recordClickUrl.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/enterpriseKeyword/recordKeyword";
	}
	/**
	 * 邀请
	 * @param context
	 * @return
	 */
	public static String inviteIndexUrl(Context context){
	    return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/personal/share";
	}
	public static String inviteDetailUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/personal/share";
	}

	/**
	 * 客户分享列表
	 * @param context
	 * @return
	 */
	public static String addAccountUrl(Context context){
	    // The client-sharing methods below all sit under /json/salesclient and differ only in the
	    // final segment.
	    return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/salesclient/add";
	}
	public static String getAccountList(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/salesclient/queryall";
	}
	public static String updateState(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/salesclient/updateState";
	}

	/**
	 * 获取首页列表
	 * @param context
	 * @return
	 */
	public static String homeListUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/business/index";
	}

	/**
	 * 获取首页banner  公告信息
	 * @param context
	 * @return
	 */
	public static String bannerMsgUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/span/get";
	}

	/**
	 * 获取首页banner  公告信息
	 * @param context
	 * @return
	 */
	public static String bannerListUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/advertisingBy/queryAdvertisingByAll";
	}
	/**
	 * 获取头条新闻列表
	 * @param context
	 * @return
	 */
	public static String hotNewsListUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/headlines/queryheadlineslist";
	}
	/**
	 * 获取头条详情列表
	 * @param context
	 * @return
	 */
	public static String hotNewsDetailListUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/headlines/queryHeadlinesAll";
	}

	/**领取圈子红包 */
	public static String getCircleRedPackUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/redPacket/get";
	}

	/**商圈数据统计 */
	public static String getKeyWordAmountList(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/enterpriseKeyword/moneyList";
	}
	/**点击的数据统计*/
	public static String getStatisticsListUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/enterpriseKeyword/tsatisticsList";
	}
	/**我的关键字 */
	public static String getMyKeyWordMsg(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/enterpriseKeyword/keywordIndex";
	}
	/**我的点击记录 */
	public static String getClickerList(Context context){
		// Same string as getSearchedUrl.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/enterpriseKeyword/searchUser";
	}
	/**被搜索记录 */
	public static String getSearchedUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/enterpriseKeyword/searchUser";
	}

	/**记录搜索关键字 */
	public static String recordClickUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/enterpriseKeyword/recordKeyword";
	}

	/**获取商圈关键字Top */
	public static String keywordTopUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/enterpriseKeyword/getBusinessKeyword";
	}

	/**判断该关键字归谁 */
	public static String checkKeyWord(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/enterpriseKeyword/search";
	}

	/**关键字充值结果返回 */
	public static String upDataPayStatus(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/money/updatePayStatus4Lable";
	}

	//话题列表
	public static String getTopicList(Context context){
		// The topic methods from here use several roots: /json/Topic-..., /json/hJson-...,
		// /json/NeighborCircle/... and plain /json names. Each path must be copied exactly.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/Topic-topicModule.action";
	}

	//发动态
	public static String sendDynamicUrl(Context context, String sign, int power, String wkId, String text){
		// Builds the query from the value of power onward. power is written first as a decimal
		// int, then sign and wkId raw, then the text key with its value still to come. Only text
		// is percent-encoded, so sign and wkId must already be URL-safe.
		String requestUrl=power+"&sign="+sign+"&wkId="+wkId+"&text=";
		try {
			// URLEncoder applies form encoding, so a space becomes + rather than %20. For example,
			// power 1, sign a, wkId 7 and text hi there yield power=1&sign=a&wkId=7&text=hi+there.
			requestUrl+= URLEncoder.encode(text,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java runtime must support, so this branch is not reached in
			// practice. If it were, the URL would end with text= and no value.
			e.printStackTrace();
		}
		// The power= key is in this literal and its value begins requestUrl, which is why
		// requestUrl starts with the bare number.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/hJson-NeighborCircle.action?power="+requestUrl;
	}

	//搜索话题
	public static String searchTopciUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/searchTopic";
	}

	//官方发布动态
	public static String sendDynamicUrl(Context context){
		// This overload returns a base ending in ? with no /json segment, for callers to append
		// their own query. It differs from the five-argument form in both respects.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/hJson-NeighborCircle.action?";
	}

	//话题分享量点击
	public static String shareTopciUrl(Context context){
		// The trailing slash means anything the caller appends becomes a further path segment
		// rather than a query.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/shareTopicList/";
	}

	//置顶
	public static String getTotopUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/placedTopTopic";
	}

	//修改接口
	public static String getUpdateUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/updateTopic";
	}

	//发表评论
	public static String getCommentUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/hJson-init.action";
	}

	//对动态进行分享的url
	public static String getTopicShareUrl(Context context){
		// Ends with a slash like shareTopciUrl, so an appended value lands as a path segment.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/NeighborCircle/getDynamicsShareLink/";
	}
	//对文章详情请求
	public static String getTopicDetailUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/NeighborCircle/getDynamicsInfo";
	}
	//评论列表接口
	public static String getCommentListUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/topicCommont";
	}
	//赞赏和转发列表接口
	public static String getPraiseListUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/getTopicShareAndPraiseList";
	}
	//获取多媒体地址

	public static String getFileUrl(Context context,String userId){
		// userId is appended raw as the wkId value, so a null becomes the text null and reserved
		// characters are not escaped.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/sJson-editHead.action?wkId="+userId;
	}
	public static String getGoupFileUrl(Context context, String groupId) {
		// Same shape as getFileUrl, with groupId as the only query value.
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress()+"/json/sJson-editGroupHead.action?groupId="+groupId;
	}

	//展示多媒体
	public static String getImageDisplayUrl(Context context,String name){
		// TextUtils.isEmpty is true for both null and a zero-length string, so callers always get
		// a non-null string back.
		if (TextUtils.isEmpty(name)){
			return "";
		}
		// Any non-empty name is returned unchanged, with no scheme or address added; a relative
		// name therefore stays relative.
		return name;
	}

	/**
	 * Same string as getImgsUrl and sendFaUrl.
	 */
	public static String getFaanUrl(Context context) {
		return  LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig()
				.getAddress() + "/json/QmgsJson-MultiImageUpload.action";
	}
	//发表话题的url
	public static String sendFaUrl(Context context){
		return LINK_TYPE+((BaseApplication)context.getApplicationContext()).getConfig().getAddress() +"/json/QmgsJson-MultiImageUpload.action";
	}
}
