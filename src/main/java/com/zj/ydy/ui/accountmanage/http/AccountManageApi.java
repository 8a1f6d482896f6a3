/*
 * Static request builders for the supplier account-management calls: listing sub-accounts,
 * changing the administrator, enabling or disabling a sub-account, and adding one. Each method
 * gets a head object from SetHead for its action name and puts its parameters in a content map. It
 * wraps the two into one map and sends it to the same supplier URL through the inherited
 * httpRequest. Results come back only through the IApiCallBack that is passed in.
 */
package com.zj.ydy.ui.accountmanage.http;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountManageApi extends BaseNetworkRequestApi {

    /**
     * Every request body has exactly two keys: "head" for the action header and "content" for the
     * call's parameters.
     */
    private static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    /**
     * 员工帐号管理
     */
    public static void manageList(Context context, String idCode, IApiCallBack apiCallBack) {
        // The action string in the head is the only thing that tells these four calls apart, since
        // all of them post to UrlUtil.supplierUrl.
        HeadBean headBean = SetHead.getHeadBean(context, "provider_sub_users");
        Map map = new HashMap();
        map.put("idCode", idCode);

        Map param = getRequestData(headBean, map);
        String url = UrlUtil.supplierUrl(context);
        httpRequest.requestData(context, url, param, apiCallBack);
    }

    /**
     * 设置管理员
     */
    public static void changeAdmin(Context context, String idCode, String sub_user, IApiCallBack apiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(context, "change_admin");
        Map map = new HashMap();
        map.put("idCode", idCode);
        map.put("sub_user", sub_user);

        Map param = getRequestData(headBean, map);
        String url = UrlUtil.supplierUrl(context);
        httpRequest.requestData(context, url, param, apiCallBack);
    }

    /**
     * 启用，禁用
     */
    public static void handleStatus(Context context, String idCode, String sub_user, int status, IApiCallBack apiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(context, "update_user_status");
        Map map = new HashMap();
        map.put("idCode", idCode);
        map.put("sub_user", sub_user);
        // Sent as the int it was given; this method does not check its range.
        map.put("status", status);

        Map param = getRequestData(headBean, map);
        String url = UrlUtil.supplierUrl(context);
        httpRequest.requestData(context, url, param, apiCallBack);
    }

    /**
     * 添加员工子帐号
     */
    public static void addMember(Context context, String idCode, String name, String bigPicUrl, String position, String mobile, int sex, IApiCallBack apiCallBack) {
        HeadBean headBean = SetHead.getHeadBean(context, "add_provider_user");
        Map map = new HashMap();
        map.put("idCode", idCode);
        map.put("name", name);
        map.put("bigPicUrl", bigPicUrl);
        map.put("position", position);
        map.put("mobile", mobile);
        // Sent as an int, like status, while every other field of this request is a string.
        map.put("sex", sex);

        Map param = getRequestData(headBean, map);
        String url = UrlUtil.supplierUrl(context);
        httpRequest.requestData(context, url, param, apiCallBack);
    }

}
