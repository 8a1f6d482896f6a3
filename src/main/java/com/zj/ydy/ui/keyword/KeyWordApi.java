/*
 * Builds request bodies for the keyword endpoints and sends them to the server. Each public method
 * gets a HeadBean from SetHead, puts its parameters into a content map, wraps header and content
 * with getRequestData, looks up its URL through UrlUtil, and passes the map and callback to
 * httpRequest.requestData, which is inherited from BaseNetworkRequestApi. The class keeps no state
 * of its own between calls, and results reach the caller only through the IApiCallBack.
 */
package com.zj.ydy.ui.keyword;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 关键词api
 */

public class KeyWordApi extends BaseNetworkRequestApi {
    /**
     * Creates a new two-key envelope for each request: "head" holds the header bean and "content"
     * holds the payload. HashMap.put keeps references to both arguments, so later changes to the
     * caller's content map would show up inside the envelope.
     */
    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    /**
     * 检查关键词
     *
     * @param context
     * @param jsonObjectHandler
     */
    public static void checkKeyWord(final Context context, String keyWord, final IApiCallBack jsonObjectHandler) {
        // "share" is the only non-empty tag passed to getHeadBean in this class; every other
        // method passes an empty string.
        HeadBean headBean = SetHead.getHeadBean(context, "share");
        Map content = new HashMap();
        content.put("keyword", keyWord);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.checkKeyWord(context);
        httpRequest.requestData(context, url, requestMap, jsonObjectHandler);
    }

    /**
     * 关键词扣量-列表
     *
     * @param context
     * @param jsonObjectHandler
     */
    public static void getAmountList(final Context context, final IApiCallBack jsonObjectHandler) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // The content map stays empty, so this endpoint receives no parameters beyond the header.
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getKeyWordAmountList(context);
        httpRequest.requestData(context, url, requestMap, jsonObjectHandler);
    }

    /**
     * 点击搜索统计列表
     *
     * @param context
     * @param jsonObjectHandler
     */
    public static void getStatisticsList(final Context context, final IApiCallBack jsonObjectHandler) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // idCode is read from the application-wide BaseApplication rather than taken as a
        // parameter, so the result follows whichever identity is stored there at call time.
        content.put("idCode", BaseApplication.getIdCode());
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getStatisticsListUrl(context);
        httpRequest.requestData(context, url, requestMap, jsonObjectHandler);
    }

    /**
     * 点击搜索用户列表
     *
     * @param context
     * @param jsonObjectHandler
     */
    public static void getSearchedList(final Context context, int id, int page, int rows, String searchWord, final IApiCallBack jsonObjectHandler) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // These are raw maps, so the int arguments are autoboxed to Integer. KeyWordDetailActivity
        // calls this with page 1, rows 5 and an empty searchWord to get a short preview.
        // KeyWordMoreActivity calls it with its own page state.
        content.put("id", id);
        content.put("page", page);
        content.put("rows", rows);
        content.put("searchWord", searchWord);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getSearchedUrl(context);
        httpRequest.requestData(context, url, requestMap, jsonObjectHandler);
    }

    /**
     * 关键词点击
     *
     * @param context
     * @param jsonObjectHandler
     */
    public static void recordClick(final Context context, String keyword, int recordType, final IApiCallBack jsonObjectHandler) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("keyword", keyword);
        content.put("recordType", recordType);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.recordClickUrl(context);
        httpRequest.requestData(context, url, requestMap, jsonObjectHandler);
    }

    /**
     * 首页查询更多标的到处统计列表
     *
     * @param context
     * @param jsonObjectHandler
     */
    public static void keywordTopList(final Context context, String searchKey, final IApiCallBack jsonObjectHandler) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("searchKey", searchKey);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.keywordTopUrl(context);
        httpRequest.requestData(context, url, requestMap, jsonObjectHandler);
    }


    /**
     * 获取我的关键词信息
     *
     * @param context
     * @param page
     * @param jsonObjectHandler
     */
    public static void getMyKeyWordMsg(final Context context, int page, final IApiCallBack jsonObjectHandler) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("idCode", BaseApplication.getIdCode());
        content.put("page", page);
        // Page size is fixed at 10 and sent under "pageSize", while getClickerList sends the same
        // number under "rows".
        content.put("pageSize", 10);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getMyKeyWordMsg(context);
        httpRequest.requestData(context, url, requestMap, jsonObjectHandler);
    }

    /**
     * 获取点击了关键词的用户列表
     *
     * @param context
     * @param page
     * @param jsonObjectHandler
     */
    public static void getClickerList(final Context context, String id, int page, final IApiCallBack jsonObjectHandler) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // The id here is a String, whereas getSearchedList sends an int id under the same key.
        content.put("id", id);
        content.put("page", page);
        content.put("rows", 10);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getClickerList(context);
        httpRequest.requestData(context, url, requestMap, jsonObjectHandler);
    }
}
