/*
 * Builds and sends the supplier list request: province and categary filters, a search key and a
 * page number are wrapped with a "list" head and posted to supplierUrl, with the reply going to
 * the caller's IApiCallBack.
 */
package com.zj.ydy.ui.supplie.http;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuppileApi extends BaseNetworkRequestApi {

    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    /**
     * 供应商列表
     */
    public static void getSuppileList(Context context, List<String> province,List<String> categary,String key,int page,IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context, "list");
        Map content = new HashMap();
        // Both lists are put into the map as given, under plural keys.
        content.put("provinces",province);
        content.put("categaries",categary);
        content.put("key",key);
        content.put("page",page);
        // Page size is fixed at 10 rows; callers choose only the page number.
        content.put("rows",10);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.supplierUrl(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }
}
