/*
 * Builds and sends each cooperation request: every public method gets a HeadBean from SetHead for
 * the context, fills a fresh content map from its arguments, wraps both through getRequestData
 * into a head and content map, resolves the endpoint with a matching UrlUtil method and hands
 * everything to the inherited httpRequest with the caller's IApiCallBack. The methods keep no
 * state of their own and need no call order. Each returns void, so any reply can reach the caller
 * only through the proxy callback.
 */
package com.zj.ydy.ui.conscribe.http;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConscribeApi extends BaseNetworkRequestApi {
    /**
     * 通用数据请求
     *
     * @param head
     * @param content
     */
    private static Map getRequestData(HeadBean head, Map content) {
        // A raw HashMap with two fixed keys, head and content; every public method passes this
        // result straight to httpRequest.requestData, so these two names form the top level of
        // each request.
        Map map = new HashMap();
        map.put("head", head);
        map.put("content", content);
        return map;
    }

    /**
     * 申请列表
     *
     * @param context
     * @param page
     * @param projectName
     * @param projectId
     * @param key
     * @param proxy
     */
    public static void getApplyList(Context context, int page, int rows, String projectName, int projectId, String key, IApiCallBack proxy) {
        // An empty tag goes to SetHead here; getInStorageGroupList, getRecommendList and getShare
        // pass other values instead.
        HeadBean head = SetHead.getHeadBean(context, "");
        // HashMap accepts null values, so a null projectName or key is stored under its key rather
        // than rejected; int arguments are autoboxed to Integer.
        Map content = new HashMap();
        content.put("page", page);
        content.put("rows", rows);
        content.put("projectName", projectName);
        content.put("projectId", projectId);
        content.put("key", key);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.applyUrl(context);
        // Context, endpoint, wrapped map and callback are handed over together; nothing is
        // returned from this method.
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 入库列表
     *
     * @param context
     * @param page
     * @param rows
     * @param projectName
     * @param projectId
     * @param key
     * @param proxy
     */
    public static void getInStorageList(Context context, int page, int rows, String projectName, int projectId, String key, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("page", page);
        content.put("rows", rows);
        content.put("projectName", projectName);
        content.put("projectId", projectId);
        content.put("key", key);
        Map requestMap = getRequestData(head, content);
        // The content keys are the same as in getApplyList; the two methods differ only in this
        // endpoint.
        String url = UrlUtil.inStorageUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 入库管理列表
     *
     * @param context
     * @param page
     * @param rows
     * @param key
     * @param statusType
     * @param idCode
     * @param proxy
     */
    public static void getInStorageManageList(Context context, int page, int rows, String key, int statusType, String idCode, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("page", page);
        content.put("rows", rows);
        content.put("key", key);
        // statusType and idCode take the place of the projectName and projectId filters used by
        // the two lists above.
        content.put("statusType", statusType);
        content.put("idCode", idCode);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.inStorageManageUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 入库分组列表
     *
     * @param context
     * @param page
     * @param rows
     * @param searchKey
     * @param idCode
     * @param proxy
     */
    public static void getInStorageGroupList(Context context, int page, int rows, String searchKey, String idCode, IApiCallBack proxy) {
        // Uses the group tag in the head, and searchKey instead of key in the content, unlike the
        // other list calls.
        HeadBean head = SetHead.getHeadBean(context, "group");
        Map content = new HashMap();
        content.put("page", page);
        content.put("rows", rows);
        content.put("searchKey", searchKey);
        content.put("idCode", idCode);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.inStorageGroupUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 发起合作列表
     *
     * @param context
     * @param page
     * @param key
     * @param provinces
     * @param categaries
     * @param proxy
     */
    public static void getConscribeList(Context context, int page, String key, int statusType, List provinces, List categaries, String idCode, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // Unlike the other list calls it sends only page and no rows entry; the provinces and
        // categaries lists go in as List objects.
        content.put("page", page);
        content.put("key", key);
        content.put("provinces", provinces);
        content.put("categaries", categaries);
        content.put("statusType", statusType);
        content.put("idCode", idCode);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.conscribeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 设置入库
     *
     * @param context
     * @param idCode
     * @param projectId
     * @param proxy
     */
    public static void setInStorage(Context context, String idCode, int projectId, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // Sends only the two identifiers; whether the change took effect arrives only through
        // proxy.
        content.put("idCode", idCode);
        content.put("projectId", projectId);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.setInStorageUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 发起合作详情
     *
     * @param context
     * @param projectId
     * @param idCode
     * @param proxy
     */
    public static void conscribeDetail(Context context, int projectId, String idCode, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // Identifies the project by its int id together with the caller's idCode.
        content.put("projectId", projectId);
        content.put("idCode", idCode);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.conscribeDetailUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 品类推荐列表
     *
     * @param context
     * @param id
     * @param pageNum
     * @param pageSize
     * @param key
     * @param proxy
     */
    public static void getRecommendList(Context context, int id, int pageNum, int pageSize, String key, IApiCallBack proxy) {
        // Uses its own head tag and pageNum and pageSize rather than the page and rows keys of the
        // other lists.
        HeadBean head = SetHead.getHeadBean(context, "CarInsuranceProjectDetails");
        Map content = new HashMap();
        content.put("id", id);
        content.put("pageNum", pageNum);
        content.put("key", key);
        content.put("pageSize", pageSize);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.conscribeRecommendUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 申请条款
     *
     * @param context
     * @param wkId
     * @param idCode
     * @param projectId
     * @param proxy
     */
    public static void sendApply(Context context, String wkId, String idCode, int projectId, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("wkId", wkId);
        // The idCode argument goes out under the bidIdCode key, so the parameter name and the
        // request key differ.
        content.put("bidIdCode", idCode);
        content.put("projectId", projectId);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.sendApplyUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 获取分享图片
     *
     * @param context
     * @param code
     * @param projectId
     * @param proxy
     */
    public static void getShare(Context context, String code, int projectId, IApiCallBack proxy) {
        // The caller's code becomes the head tag instead of a fixed string, and the content
        // carries only projectId.
        HeadBean head = SetHead.getHeadBean(context, code);
        Map content = new HashMap();
        content.put("projectId", projectId);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.shareUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 分享记录
     *
     * @param context
     * @param isProvider
     * @param address
     * @param itemType
     * @param userId
     * @param projectId
     * @param proxy
     */
    public static void shareBack(Context context, int isProvider, int address, int itemType, String userId, int projectId, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // isMyself and status are always sent as 1; only the remaining five entries come from the
        // arguments.
        content.put("isMyself", 1);
        content.put("isProvider", isProvider);
        content.put("address", address);
        content.put("status", 1);
        content.put("itemType", itemType);
        // The userId argument goes out under the wkId key.
        content.put("wkId", userId);
        content.put("projectId", projectId);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.shareBack(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 创建合作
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
     * @param demandPicUrl
     * @param recommendPicUrl
     * @param serviceCategaryName
     * @param idCode
     * @param proxy
     */
    public static void createConscribe(Context context, String projectName, String companyName, List provinces, String projectAddress,
                                       String projectAmount, String projectRecommend, String projectDemand, long deadline, List demandPicUrl,
                                       List recommendPicUrl, String serviceCategaryName, String idCode, IApiCallBack proxy) {
        HeadBean head = SetHead.getHeadBean(context, "");
        // Twelve content entries are filled, one for each argument apart from context and proxy,
        // each under the same name as its parameter.
        Map content = new HashMap();
        content.put("projectName", projectName);
        content.put("companyName", companyName);
        content.put("provinces", provinces);
        content.put("projectAddress", projectAddress);
        content.put("projectAmount", projectAmount);
        content.put("projectRecommend", projectRecommend);
        content.put("projectDemand", projectDemand);
        // The long deadline is autoboxed to Long; provinces and both picture lists go in as the
        // caller's List objects.
        content.put("deadline", deadline);
        content.put("recommendPicUrl", recommendPicUrl);
        content.put("demandPicUrl", demandPicUrl);
        content.put("serviceCategaryName", serviceCategaryName);
        content.put("idCode", idCode);
        Map requestMap = getRequestData(head, content);
        String url = UrlUtil.createConsribeUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
}
