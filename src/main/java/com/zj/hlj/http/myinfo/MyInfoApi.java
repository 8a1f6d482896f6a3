/*
 * Builds the profile-editing requests and the avatar image upload. Every method except sendFaceImg
 * wraps a HeadBean and a content map with getRequestData and posts to UrlUtil.getUrl through the
 * inherited httpRequest. sendFaceImg instead passes a file straight to httpRequest.sendImg at a
 * URL the caller supplies. firstAlterMyInfo and alterMyFaceImg read the wkId from
 * BaseApplication.getAuser() and call getWkId on it without a null check, so a current user has to
 * be set before either is called. The other edit methods take wkId as an argument.
 */
package com.zj.hlj.http.myinfo;

import android.content.Context;
import android.text.TextUtils;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.UrlUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MyInfoApi extends BaseNetworkRequestApi {

    /**
     * Same head/content wrapper as in the other API classes.
     */
    private static Map getRequestData(HeadBean headBean, Map content){
        Map map=new HashMap();
        map.put("head" , headBean);
        map.put("content" , content);
        return map;
    }

    /**
     * 修改个人信息
     * @param context
     * @param code
     * @param wkId
     * @param action
     * @param key
     * @param value
     * @param proxy
     */
    public static void alterMyInfo(Context context, String code, String wkId, String action, String key, String value, IApiCallBack proxy){
        // The caller picks the head operation code, and the single key/value pair is nested under
        // "parameter". For example, key "name" with value v gives content {wkId, action,
        // parameter:{name:v}}.
        HeadBean headBean= SetHead.getHeadBean(context,code);
        Map content=new HashMap();
        content.put("wkId", wkId);
        content.put("action", action);
        Map parameterMap=new HashMap();
        parameterMap.put(key,value);
        content.put("parameter", parameterMap);
        Map requestMap=getRequestData(headBean,content);
        String url= UrlUtil.getUrl(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }

    /**
     * 首次填写基本信息，邀请码为空时不传
     */
    public static void firstAlterMyInfo(Context context,String head, String name, int sex, String age, String area_code,String invite_code, IApiCallBack proxy){
        HeadBean headBean= SetHead.getHeadBean(context,"EditPersonalInfo");
        Map content=new HashMap();
        // wkId comes from the logged-in user and not from an argument.
        content.put("wkId", BaseApplication.getAuser().getWkId());
        content.put("action", "update_baseinfo");
        content.put("head", head);
        content.put("name", name);
        // sex is put as an int, while age is sent as the string it was given.
        content.put("sex", sex);
        content.put("age", age);
        content.put("area_code", area_code);
        // TextUtils.isEmpty is true for both null and "", so either of them leaves invite_code
        // out.
        if(!TextUtils.isEmpty(invite_code)){
        content.put("invite_code", invite_code);
        }
        Map requestMap=getRequestData(headBean,content);
        String url= UrlUtil.getUrl(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }

    /**
     * 修改个人部门信息
     * @param context
     * @param code
     * @param wkId
     * @param action
     * @param id
     * @param key
     * @param value
     * @param proxy
     */
    public static void alterMyDept(Context context, String code, String wkId, String action, String id, String key, String value, IApiCallBack proxy){
        HeadBean headBean= SetHead.getHeadBean(context,code);
        Map content=new HashMap();
        content.put("wkId", wkId);
        content.put("action", action);
        Map parameterMap=new HashMap();
        // The record id sits beside the changed field in the same map, so a key of "id" would
        // replace the id entry.
        parameterMap.put("id",id);
        parameterMap.put(key,value);
        content.put("parameter", parameterMap);
        Map requestMap=getRequestData(headBean,content);
        String url= UrlUtil.getUrl(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }

    /**
     * 发送图片
     * @param requestUrl
     * @param file
     * @param proxy
     */
    public static void sendFaceImg(String requestUrl, File file,IApiCallBack proxy){
        // No head or content wrapper is used here; the URL, the file and the callback go directly
        // to sendImg.
        httpRequest.sendImg(requestUrl,file,proxy);
    }

    /**
     * 修改头像
     *
     * @param context
     * @param path
     * @param bigpath
     * @param proxy
     */
    public static void alterMyFaceImg(Context context, String path,String bigpath, IApiCallBack proxy) {
        HeadBean headBean = SetHead.getHeadBean(context, "EditPersonalInfo");
        Map content = new HashMap();
        // action is the integer 2 here, while firstAlterMyInfo sends the string "update_baseinfo"
        // under the same "EditPersonalInfo" code.
        content.put("action",2);
        content.put("wkId", BaseApplication.getAuser().getWkId());
        Map parameterMap=new HashMap();
        // Both image paths are nested under "parameter", with wkId and action at the top level.
        parameterMap.put("path",path);
        parameterMap.put("bigpath",bigpath);
        content.put("parameter",parameterMap);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }
}
