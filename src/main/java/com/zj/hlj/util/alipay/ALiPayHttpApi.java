/*
 * Builds a payment request from a head produced by SetHead and a content map, then posts it to the
 * payment URL through the shared httpRequest, and the response goes to the caller's IApiCallBack.
 */
package com.zj.hlj.util.alipay;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求api 支付宝
 */
public class ALiPayHttpApi extends BaseNetworkRequestApi {
    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    /**
     *    支付宝
     */
    public static void pay(Context context, String wkid, String goodsPrice, int goodsType, int invitationInfoId, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        Map content = new HashMap();
        content.put("wkid", wkid);
        // payType is always sent as 0 by this method.
        content.put("payType", 0);
        content.put("goodsPrice", goodsPrice);
        content.put("goodsType", goodsType);
        // invitationInfoId is sent only when goodsType is 2; for any other type the argument is
        // ignored.
        if (goodsType == 2){
            content.put("invitationInfoId", invitationInfoId);
        }

        Map requestMap = getRequestData(headBean, content);

        String url = UrlUtil.aLiPayUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

}
