/*
 * Sends invite requests over the inherited httpRequest. Each public method builds a head with
 * SetHead for its action name ("share" or "invite_list") and pairs it with an empty content map.
 * It posts the map to the URL that UrlUtil gives for that call, and the result goes to the
 * caller's IApiCallBack.
 */
package com.zj.ydy.ui.invite.http;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class InviteApi extends BaseNetworkRequestApi {
    /**
     * 组拼请求数据
     */
    private static Map getRequestData(HeadBean headContext, Map content) {
        // The request body always has these two keys; callers put any parameters in content.
        Map map = new HashMap();
        map.put("head", headContext);
        map.put("content", content);
        return map;
    }

    /**
     * share 请求
     */
    public static void inviteIndex(Context context, IApiCallBack proxy) {
        HeadBean headContext = SetHead.getHeadBean(context, "share");
        // Neither call sends parameters, so content stays empty.
        Map content = new HashMap();
        Map requestMap = getRequestData(headContext, content);
        String url = UrlUtil.inviteIndexUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * invite_list 请求
     */
    public static void inviteDetail(Context context, IApiCallBack proxy) {
        HeadBean headContext = SetHead.getHeadBean(context, "invite_list");
        Map content = new HashMap();
        Map requestMap = getRequestData(headContext, content);
        String url = UrlUtil.inviteDetailUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

}
