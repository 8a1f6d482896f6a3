/*
 * Builds request bodies for the topic screens and sends them through the inherited httpRequest
 * helper. Each public method gets a head bean from SetHead keyed by a name string and packs its
 * own arguments into a content map. It then wraps both through getRequestData into one
 * head/content body, picks a URL from UrlUtil and returns the AsyncHttpControl from requestData.
 * Results reach the caller through the IApiCallBack. The class keeps no state of its own, so the
 * methods can be called in any order.
 */
package com.zj.ydy.ui.topic.http;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class TopicApi extends BaseNetworkRequestApi {
    /**
     * Wraps a head bean and a content map into the two-key body that every request here sends. The
     * maps are raw types, so any value can be stored, and the content map is put in by reference.
     */
    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    /**
     *  热门话题列表
     * @param context
     * @param proxy
     * @return
     */
    public static AsyncHttpControl getTopicList (Context context, String sort, int page, int pageSize, IApiCallBack proxy) {
        // Calls that share one URL differ in the name passed to SetHead: the list, detail and
        // featured-list calls all post to UrlUtil.getTopicList.
        HeadBean headBean = SetHead.getHeadBean(context, "TopicList");
        Map content = new HashMap();
        content.put("sort", sort);
        // page and pageSize are autoboxed to Integer when placed in the map.
        content.put("page", page);
        content.put("pageSize", pageSize);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getTopicList(context);
        return httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 话题详情页信息
     * @param context
     * @param title
     * @param page
     * @param pageSize
     * @param proxy
     */
    public static AsyncHttpControl getTopicDetail (Context context, String title, int page, int pageSize, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "TopicDetails");
        Map content = new HashMap();
        content.put("title", title);
        content.put("page", page);
        content.put("pageSize", pageSize);
        Map requestMap = getRequestData(headBean, content);
        // Same URL as the topic list; the "TopicDetails" head name and the title key set this call
        // apart.
        String url = UrlUtil.getTopicList(context);
        return httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     *  精选话题列表
     * @param context
     * @param page
     * @param pageSize
     * @param proxy
     * @return
     */
    public static AsyncHttpControl getSelectTopicList (Context context, int page, int pageSize, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "SelectTopicList");
        Map content = new HashMap();
        content.put("page", page);
        content.put("pageSize", pageSize);
        Map requestMap = getRequestData(headBean, content);
        // Also posts to the topic list URL, with paging keys only and no sort key.
        String url = UrlUtil.getTopicList(context);
        return httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 置顶话题文章
     * @param context
     * @param wid
     * @param proxy
     * @return
     */
    public static AsyncHttpControl toTop (Context context, String wid, IApiCallBack proxy) {
        // Uses the "CirclePraise" head name, as updateContent does, but with its own to-top URL.
        HeadBean headBean = SetHead.getHeadBean(context, "CirclePraise");
        Map content = new HashMap();
        content.put("wid", wid);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getTotopUrl(context);
        return httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 修改师傅或文章
     * @param context
     * @param sign
     * @param content
     * @param imageUrl
     * @param proxy
     * @return
     */
    public static AsyncHttpControl updateContent (Context context, String sign, String content, String imageUrl, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "CirclePraise");
        Map contentMap = new HashMap();
        contentMap.put("sign", sign);
        // Null arguments are left out of the body instead of being sent as null. For example,
        // content "hi" with imageUrl null sends only sign and content.
        if (content != null) {
            contentMap.put("content", content);
        }
        if (imageUrl != null) {
            contentMap.put("imageUrl", imageUrl);
        }
        Map requestMap = getRequestData(headBean, contentMap);
        String url = UrlUtil.getUpdateUrl(context);
        return httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 查询话题
     * @param context
     * @param searchKey
     * @param sign
     * @param proxy
     * @return
     */
    public static AsyncHttpControl searchTopic (Context context, String searchKey, String sign, IApiCallBack proxy) {
        // Shares the "TopicDetails" head name with getTopicDetail but posts to the search URL.
        HeadBean headBean = SetHead.getHeadBean(context, "TopicDetails");
        Map content = new HashMap();
        content.put("searchKey", searchKey);
        content.put("sign", sign);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.searchTopciUrl(context);
        return httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 分享话题
     * @param context
     * @param sign
     * @param proxy
     * @return
     */
    public static AsyncHttpControl shareTopic (Context context, String sign, IApiCallBack proxy) {
        // Passes no head name, unlike the other calls here.
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("sign", sign);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.shareTopciUrl(context);
        return httpRequest.requestData(context, url, requestMap, proxy);
    }
}
