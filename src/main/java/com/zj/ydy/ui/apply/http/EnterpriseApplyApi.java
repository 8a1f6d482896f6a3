/*
 * Builds and sends request bodies for registration, bank-account verification, invoice updates and
 * confirmation, business area and logo, fetching submitted bank data, completing the application,
 * member rights and the payment-choice list. Each public method takes the same three steps:
 * SetHead.getHeadBean makes a header tagged with an action name, getRequestData wraps that header
 * and a map of fields as head and content, and the result goes to the inherited httpRequest with a
 * URL from UrlUtil. Responses are not handled here; each method passes its IApiCallBack straight
 * to the request, so the caller parses the JSON. register uses the apply URL, memberRights and
 * payChooseList use their own URLs, and the rest use the supplier URL.
 */
package com.zj.ydy.ui.apply.http;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class EnterpriseApplyApi extends BaseNetworkRequestApi {

    /**
     * map对象赋值
     *
     * @param headBean 头部实体类对象
     * @param content  内容
     * @return map
     */
    private static Map getRequestData(HeadBean headBean, Map content) {
        // The map is raw and untyped so one structure can hold both the header bean and the field
        // map; a new HashMap per call keeps requests from sharing a body.
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    //注册
    public static void register(Context context, String shortName, String mobile, String verify_code, IApiCallBack proxy) {
        // Field keys are sent exactly as written, snake case and camel case mixed, so renaming a
        // key changes what the request carries.
        HeadBean headBean = SetHead.getHeadBean(context, "Register");
        Map bodyData = new HashMap();
        bodyData.put("shortName", shortName);
        bodyData.put("mobile", mobile);
        bodyData.put("verify_code", verify_code);
        Map requestData = getRequestData(headBean, bodyData);
        String url = UrlUtil.getApply(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }

    //提交银行账户进行验证
    public static void commitBankAccount(Context context, String idCode, String bank, String sub_bank, String account, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "submit2verify");
        Map bodyData = new HashMap();
        bodyData.put("idCode", idCode);
        bodyData.put("bank", bank);
        bodyData.put("sub_bank", sub_bank);
        bodyData.put("account", account);
        Map requestData = getRequestData(headBean, bodyData);
        String url = UrlUtil.supplierUrl(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }

    //更新开票信息
    public static void commitInvoiceMsg(Context context, int invoice_id, String company, String bank, String account, String idCode, String address, String receiver, String mobile, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "update_invoice");
        Map bodyData = new HashMap();
        // invoice_id goes in as an int while every other field here is a String.
        bodyData.put("invoice_id", invoice_id);
        bodyData.put("company", company);
        bodyData.put("bank", bank);
        bodyData.put("account", account);
        bodyData.put("idCode", idCode);
        bodyData.put("address", address);
        bodyData.put("receiver", receiver);
        bodyData.put("mobile", mobile);
        Map requestData = getRequestData(headBean, bodyData);
        String url = UrlUtil.supplierUrl(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }

    //确认发票寄送信息
    public static void confirmInvoice(Context context, int invoice_id, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "update_invoice_status");
        Map bodyData = new HashMap();
        // No status value is in the body; the change asked for is named only by the header action.
        bodyData.put("invoice_id", invoice_id);
        Map requestData = getRequestData(headBean, bodyData);
        String url = UrlUtil.supplierUrl(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }

    //提交经营区域
    public static void confirmArea(Context context, String idCode, String categaries, String provinces, String companyLogo, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "update_provider_info");
        Map bodyData = new HashMap();
        bodyData.put("idCode", idCode);
        bodyData.put("categaries", categaries);
        bodyData.put("provinces", provinces);
        bodyData.put("companyLogo", companyLogo);
        Map requestData = getRequestData(headBean, bodyData);
        String url = UrlUtil.supplierUrl(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }

    //上传经营Logo
    public static void uploadLogo(Context context, String idCode, String logo, IApiCallBack proxy) {
        // Same action and URL as confirmArea; only the body differs, with a logo key instead of
        // companyLogo and no category or province fields.
        HeadBean headBean = SetHead.getHeadBean(context, "update_provider_info");
        Map bodyData = new HashMap();
        bodyData.put("idCode", idCode);
        bodyData.put("logo", logo);
        Map requestData = getRequestData(headBean, bodyData);
        String url = UrlUtil.supplierUrl(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }

    //获取已提交的银行信息
    public static void getVerifyBank(Context context, String idCode, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "get_verify_bank");
        Map bodyData = new HashMap();
        bodyData.put("idCode", idCode);
        Map requestData = getRequestData(headBean, bodyData);
        String url = UrlUtil.supplierUrl(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }

    /***
     * 完成入驻 生成支付订单
     */
    public static void completeApply(Context context, String idCode, String fee, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "provider_verify");
        Map bodyData = new HashMap();
        bodyData.put("idCode", idCode);
        // fee is passed through as a String with no parsing or checking here, so its format is
        // whatever the caller supplies.
        bodyData.put("fee", fee);
        Map requestData = getRequestData(headBean, bodyData);
        String url = UrlUtil.supplierUrl(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }

    /***
     * 会员权益
     */
    public static void memberRights(Context context, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        // The body map stays empty; only the header and the URL identify this request.
        Map bodyData = new HashMap();
        Map requestData = getRequestData(headBean, bodyData);
        String url = UrlUtil.memberRights(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }

    /***
     * 支付选择列表
     */
    public static void payChooseList(Context context, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "");
        // Same empty body as memberRights; only the URL differs.
        Map bodyData = new HashMap();
        Map requestData = getRequestData(headBean, bodyData);
        String url = UrlUtil.payChooseList(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }


}
