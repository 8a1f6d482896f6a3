/*
 * Sends enterprise lookups and company registration as static, stateless calls. Each call takes a
 * head from SetHead.getHeadBean, keyed by an operation name, and a content map of arguments. It
 * gets its endpoint from a UrlUtil method and hands all three to the inherited httpRequest.
 * Nothing is checked before sending. HashMap accepts null values, so a null argument goes into the
 * content map as is. Callers must read the outcome in their IApiCallBack, since these methods
 * return nothing.
 */
package com.zj.ydy.ui.enterprise.http;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业信息查询与企业注册：每个请求都是 {"head", "content"}，经 httpRequest 发出，结果交给回调
 */
public class EnterpriseApi extends BaseNetworkRequestApi {

    /**
     * map对象赋值
     *
     * @param headBean 头部实体类对象
     * @param content  内容
     * @return map
     */
    private static Map getRequestData(HeadBean headBean, Map content) {
        // Both keys are always present; a null content would still be stored under "content".
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    //企业注册（注册并申请为采购商或供应商）
    public static void register(Context context, String name, String companyName, int isSupplier, List<String> area,
                                List<String> categary, String position, String email, String picUrl, String mobile,
                                String verify_code, IApiCallBack proxy) {
        // "Register" is the operation name placed in the head; the content keys below, including
        // categary and verify_code, must keep their exact spelling.
        HeadBean headBean = SetHead.getHeadBean(context, "Register");
        Map bodyData = new HashMap();
        bodyData.put("name", name);
        bodyData.put("companyName", companyName);
        // Autoboxed to Integer; the method adds no meaning or range check.
        bodyData.put("isSupplier", isSupplier);
        // The lists are stored by reference; changing them before the request is sent changes what
        // goes out.
        bodyData.put("area", area);
        bodyData.put("categary", categary);
        bodyData.put("position", position);
        bodyData.put("email", email);
        bodyData.put("picUrl", picUrl);
        bodyData.put("mobile", mobile);
        bodyData.put("verify_code", verify_code);
        Map requestData = getRequestData(headBean, bodyData);
        String url = UrlUtil.getApply(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }

    //服务地区（省份列表）
    public static void serverArea(Context context, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "province");
        // An empty map rather than null, so the request always carries a content object.
        Map requestData = getRequestData(headBean, new HashMap());
        String url = UrlUtil.serverAreaUrl(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }

    //服务类型，parentId 为 -1 时取第一级
    public static void serverType(Context context, int parentId, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "categary");
        Map bodyData = new HashMap();
        // Autoboxed to Integer in the content map; any int is sent unchanged.
        bodyData.put("parentId", parentId);
        Map requestData = getRequestData(headBean, bodyData);
        String url = UrlUtil.serverTypeUrl(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }

    //企业精准查询（工商信息）
    public static void enterpriseMessage(Context context, String name, IApiCallBack proxy) {
        // Unlike the two search calls, this uses the "ic_detail" operation name and sends the name
        // under the key "name".
        HeadBean headBean = SetHead.getHeadBean(context, "ic_detail");
        Map bodyData = new HashMap();
        bodyData.put("name", name);
        Map requestData = getRequestData(headBean, bodyData);
        String url = UrlUtil.enterpriseMessageUrl(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }

    //企业模糊查询
    public static void searchEnterpris(Context context, String keyword, IApiCallBack proxy) {
        // Both search methods use the "ic_search" operation name; they differ only in body key and
        // URL.
        HeadBean headBean = SetHead.getHeadBean(context, "ic_search");
        Map bodyData = new HashMap();
        bodyData.put("keyword", keyword);
        Map requestData = getRequestData(headBean, bodyData);
        String url = UrlUtil.searchEnterpriseUrl(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }

    //企业模糊查询详情
    public static void searchEnterprisDetail(Context context, String shortName, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "ic_search");
        Map bodyData = new HashMap();
        // Looked up by shortName, the same field EnterpriseSearchBean carries for each hit.
        bodyData.put("shortName", shortName);
        Map requestData = getRequestData(headBean, bodyData);
        String url = UrlUtil.searchEnterpriseDetailUrl(context);
        httpRequest.requestData(context, url, requestData, proxy);
    }
}
