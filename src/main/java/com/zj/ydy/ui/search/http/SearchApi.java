/*
 * Static request builders for the search screens. Each method fills a content map, pairs it with a
 * HeadBean from SetHead.getHeadBean under "head" and "content" via getRequestData, and hands that
 * map, a URL from UrlUtil and the caller's IApiCallBack to the inherited httpRequest.requestData.
 * Results come back only through that callback. The three search variants share indexSearchUrl and
 * differ only in which content keys they send.
 */
package com.zj.ydy.ui.search.http;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class SearchApi extends BaseNetworkRequestApi {

    /**
     * Builds the two-key body every method here sends; the caller's content map is stored by
     * reference, not copied.
     */
    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    /**
     * 按业务类型搜索
     */
    public static void doSearch(Context context, String searchKey,String businessType,int page,int rows,IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context, "search");
        Map content = new HashMap();
        content.put("searchKey",searchKey);
        content.put("businessType",businessType);
        // page and rows go into the map as boxed Integers, while businessType is sent as the
        // caller's string.
        content.put("page",page);
        content.put("rows",rows);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.indexSearchUrl(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }

    /**
     * 筛选搜索
     */
    public static void searchByFilter(Context context,String searchKey,int page, int rows,
                                      String conditionsTree,String area,String providerAddress,
                                      IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context, "search");
        Map content = new HashMap();
        content.put("searchKey",searchKey);
        // businessType is fixed to the string "1" here, so a filtered search targets that type
        // whatever the caller wants.
        content.put("businessType","1");
        content.put("conditionsTree",conditionsTree);
        content.put("area",area);
        content.put("providerAddress",providerAddress);
        content.put("page",page);
        content.put("rows",rows);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.indexSearchUrl(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }

    /**
     * 搜索
     * @param context
     * @param searchKey
     * @param proxy
     */
    public static void doSearchByKey(Context context,String searchKey,int page,int rows,IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context, "search");
        Map content = new HashMap();
        // No businessType key is sent, which is the only difference from doSearch.
        content.put("searchKey",searchKey);
        content.put("page",page);
        content.put("rows",rows);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.indexSearchUrl(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }

    /**
     * 获取搜索历史
     */
    public static void searchHistory(Context context,int page,int rows,IApiCallBack proxy){
        // History reads and deletes use the same URL; the head action, "get" here and "delete" in
        // deleteHistory, tells them apart.
        HeadBean headBean = SetHead.getHeadBean(context, "get");
        Map content = new HashMap();
        content.put("page",page);
        content.put("rows",rows);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.searchHistoryUrl(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }

    /**
     * 删除搜索历史
     */
    public static void deleteHistory(Context context,int id,IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context, "delete");
        Map content = new HashMap();
        content.put("id",id);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.searchHistoryUrl(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }

    /**
     * 获取热搜
     */
    public static void hotSearch(Context context,IApiCallBack proxy){
        // An empty action string and an empty content map, so the request carries only the head.
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.hotSearchUrl(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }

    /**
     * 记录搜索
     */
    public static void recordKeyword(Context context,String keyword,IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        // The id code is read from BaseApplication at call time rather than taken from the caller,
        // and recordType is always 0 from this method.
        content.put("idCode", BaseApplication.getIdCode());
        content.put("keyword",keyword);
        content.put("recordType",0);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.recordKeyword(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }
}
