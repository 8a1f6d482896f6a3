/*
 * Sends a group of requests keyed by a wkid or a serial number: a sign request, a pay request, a
 * request for codes of one amount type, and two status updates. Every method builds its head the
 * same way and puts its arguments into a content map. It then wraps head and content through
 * getRequestData and posts the result to its own UrlUtil address through the inherited
 * httpRequest. Results come back only through the callback. No method returns the
 * AsyncHttpControl, and nothing here enforces an order between the calls.
 */
package com.zj.hlj.http.jrmf;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class JrmfApi extends BaseNetworkRequestApi {

    /**
     * Builds the same two-key head/content envelope as the other API classes. It is private, so
     * each class keeps its own copy of this helper.
     */
    private static Map getRequestData(HeadBean headBean, Map content) {

        Map data = new HashMap();
        data.put("head", headBean);
        data.put("content", content);
        return data;
    }

    /**
     * 金融魔方前端sign
     *
     * @param ct   context
     * @param wkid 店铺id
     * @param back 回调接口
     */
    public static void getSign(Context ct, String wkid, IApiCallBack back) {
        // Every method here passes the same action name to SetHead, so the requests differ only in
        // their UrlUtil address and their content.
        HeadBean headBean = SetHead.getHeadBean(ct, "");
        Map content = new HashMap();
        content.put("wkid", wkid);
        Map data = getRequestData(headBean, content);
        String unique = UrlUtil.getJrmfSignUrl(ct);
        httpRequest.requestData(ct, unique, data, back);
    }

    /**
     * 金融魔方支付
     *
     * @param ct   context
     * @param wkid 店铺id
     * @param back 回调接口
     */
    public static void toPay(Context ct, String wkid, IApiCallBack back) {
        // Sends the same content as getSign, a single wkid; only the target address differs.
        HeadBean headBean = SetHead.getHeadBean(ct, "");
        Map content = new HashMap();
        content.put("wkid", wkid);
        Map data = getRequestData(headBean, content);
        String unique = UrlUtil.getJrmfPayUrl(ct);
        httpRequest.requestData(ct, unique, data, back);
    }


    /**
     * 请求授权码集合
     *
     * @param ct       context
     * @param wkid     店铺id
     * @param back     回调接口
     * @param amountId 需要兑换授权码的类型
     */
    public static void keyWordToPay(Context ct, String wkid, int amountId, IApiCallBack back) {
        HeadBean headBean = SetHead.getHeadBean(ct, "");
        Map content = new HashMap();
        content.put("wkid", wkid);
        // amountId is autoboxed to an Integer and sent next to wkid.
        content.put("amountId", amountId);
        Map data = getRequestData(headBean, content);
        String unique = UrlUtil.getJrmfPayKeyWordUrl(ct);
        httpRequest.requestData(ct, unique, data, back);
    }

    /**
     * 更新支付状态
     *
     * @param ct           context
     * @param serialNumber 流水号
     * @param keyWord      授权码
     * @param amountId     授权码类型
     * @param back         回调
     */
    public static void upDataKeyWordPayStatus(Context ct, String serialNumber, String keyWord, int amountId, IApiCallBack back) {
        HeadBean headBean = SetHead.getHeadBean(ct, "");
        Map content = new HashMap();
        content.put("serialNumber", serialNumber);// 流水号
        content.put("keyWord", keyWord);// 授权码
        content.put("amountId", amountId);// 授权码类型
        Map data = getRequestData(headBean, content);
        // Calls UrlUtil.upDataPayStatus, which is a different UrlUtil method from the
        // upadataPayStatusUrl called by updataOrderStatus.
        String unique = UrlUtil.upDataPayStatus(ct);
        httpRequest.requestData(ct, unique, data, back);
    }

    /**
     * 完成后的状态
     *
     * @param ct           context
     * @param serialNumber 流水号
     * @param back         回调
     */
    public static void updataOrderStatus(Context ct, String serialNumber, IApiCallBack back) {
        HeadBean headBean = SetHead.getHeadBean(ct, "");
        Map content = new HashMap();
        // Only the serial number is sent here; no code and no amount type go with it.
        content.put("serialNumber", serialNumber);
        Map data = getRequestData(headBean, content);
        String unique = UrlUtil.upadataPayStatusUrl(ct);
        httpRequest.requestData(ct, unique, data, back);
    }
}
