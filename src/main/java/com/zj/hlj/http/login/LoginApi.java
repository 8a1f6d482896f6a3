/*
 * Builds the request bodies for account login, third-party login and text-message sending, then
 * hands each one to the inherited httpRequest along with the caller's callback. Each public method
 * follows the same order. It gets a HeadBean for an operation code from SetHead, fills a content
 * map, and wraps both with getRequestData under "head" and "content". It then picks a URL from
 * UrlUtil and sends the request. Both login paths post to UrlUtil.getApply, and sendMessage posts
 * to UrlUtil.getSendMessageUrl.
 */
package com.zj.hlj.http.login;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginApi extends BaseNetworkRequestApi {
    /**
     * These three values are meant for the type argument of loginByThirdParty, though that method
     * does not check type against them.
     */
    public static final String LOGIN_QQ="qq";
    public static final String LOGIN_WECHAT="wechat";
    public static final String LOGIN_SINA="sinaweibo";

    /**
     * Puts the head bean and the content map into a fresh outer map under the keys "head" and
     * "content".
     */
    private static Map getRequestData(HeadBean headBean, Map content){
        Map map=new HashMap();
        map.put("head" , headBean);
        map.put("content" , content);
        return map;
    }

    /**
     *  账号登录
     * @param context
     * @param userName
     * @param pwd
     * @param proxy
     */
    public static void login(Context context, String userName, String pwd,IApiCallBack proxy){
        // The "Login" operation code goes in the head, and the userName argument is sent under the
        // key userPhone.
        HeadBean headBean= SetHead.getHeadBean(context,"Login");
        Map content=new HashMap();
        content.put("userPhone",userName);
        content.put("password",pwd);
        Map requestMap=getRequestData(headBean,content);
        String url= UrlUtil.getApply(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }

    /**
     * 第三方登录
     * @param context
     * @param userId 第三方账号授权id
     * @param type 登录的第三方账号类型（qq,wechat,sinaweibo）
     * @param proxy
     */
    public static void loginByThirdParty(Context context, String userId, String type, IApiCallBack proxy){
        // Passes null for name and picUrl and -1 for sex, so the full overload leaves out all
        // three optional fields and sends only userId and type.
        loginByThirdParty(context,userId,type,null,null,-1,proxy);
    }

    /**
     * 第三方登录
     * @param context
     * @param userId 第三方账号授权id
     * @param type 登录的第三方账号类型（qq,wechat,sinaweibo）
     * @param name 用户名称，为null时不传
     * @param picUrl 用户图片地址，为null时不传
     * @param sex 用户性别，只有0或1时传入
     * @param proxy
     */
    public static void loginByThirdParty(Context context, String userId, String type,String name,String picUrl,int sex, IApiCallBack proxy){
        HeadBean headBean= SetHead.getHeadBean(context,"ThirdPartyLogin");
        Map content=new HashMap();
        content.put("userId",userId);
        content.put("type", type);
        // Each optional field is put only when it is given; for example sex -1 or 2 fails the
        // 0-or-1 check below, and no "sex" key is sent.
        if(null!=name){
        content.put("name", name);
        }
        if(null!=picUrl){
        content.put("picUrl",picUrl);
        }
        if(sex==0||sex==1){
        content.put("sex",sex);
        }
        Map requestMap=getRequestData(headBean,content);
        String url= UrlUtil.getApply(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }

    /**
     * 发送消息
     * @param context
     * @param target_id 目标id列表
     * @param proxy
     */
    public static void sendMessage(Context context, List<String> target_id, IApiCallBack proxy){
        HeadBean headBean= SetHead.getHeadBean(context,"SendTxtMessage");
        Map content=new HashMap();
        // The list is put as it is under target_id, so an empty list is still sent.
        content.put("target_id",target_id);
        Map requestMap=getRequestData(headBean,content);
        String url= UrlUtil.getSendMessageUrl(context);
        httpRequest.requestData(context,url,requestMap,proxy);
    }

}
