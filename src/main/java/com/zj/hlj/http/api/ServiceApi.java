/*
 * Builds account and social requests and hands them to the inherited httpRequest. Each method
 * takes a header from SetHead named for its operation, fills a content map with its arguments, and
 * wraps both with getRequestData. Code, registration, password and validation calls go to the
 * getApply URL. Friend, neighbor, search, report, profile and nickname calls go to getUrl. Only
 * verify leaves out a field when it is empty, and getUserInfo also logs the request as JSON.
 */
package com.zj.hlj.http.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceApi extends BaseNetworkRequestApi {

	/**
	 * Puts the header under "head" and the content map under "content"; the map is stored by
	 * reference, so a later put on it would appear in the request.
	 */
	private final static Map getRequestData(final HeadBean headBean,
			final Map content) {
		Map dataMapz = new HashMap();
		dataMapz.put("head", headBean);

		dataMapz.put("content", content);// 剩余的为封装数据
		return dataMapz;
	}

	public static void code(Context context, String userName, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "Code");

		Map content = new HashMap();
		// The userName argument is sent under the key userPhone.
		content.put("userPhone", userName);

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getApply(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 注册
	 * 
	 * @param context
	 * @param userName
	 * @param pwd
	 * @param phoneCode
	 * @param proxy
	 */
	public static void register(Context context, String userName, String pwd,
			String phoneCode, IApiCallBack proxy) {
		// register and modifyPassword send the same three fields to the same URL; only the header
		// name, Register versus EditPassword, tells them apart.
		HeadBean headBean = SetHead.getHeadBean(context, "Register");

		Map content = new HashMap();
		content.put("userPhone", userName);
		content.put("userPassWord", pwd);
		content.put("phoneCode", phoneCode);

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getApply(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 修改密码
	 * 
	 * @param context
	 * @param userName
	 * 
	 * @param pwd
	 * 
	 * @param phoneCode
	 * @param proxy
	 */
	public static void modifyPassword(Context context, String userName,
			String pwd, String phoneCode, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "EditPassword");

		Map content = new HashMap();
		content.put("userPhone", userName);
		content.put("userPassWord", pwd);
		content.put("phoneCode", phoneCode);

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getApply(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 请求好友列表
	 * 
	 * @param context
	 * @param myUserId
	 * @param proxy
	 */
	public static void friendList(Context context, String myUserId,
			IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "GetFriends");

		Map content = new HashMap();
		content.put("myUserId", myUserId);

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getUrl(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 请求邻居列表
	 * 
	 * @param context
	 * @param wkId
	 * @param page
	 * @param proxy
	 */
	public static void neighborList(Context context, String wkId, String page,
			IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "GetNeighbor");

		Map content = new HashMap();
		content.put("wkId", wkId);
		// page travels as a string, so the caller converts any page number, for example 2 becomes
		// "2".
		content.put("page", page);

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getUrl(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

	public static void searchFriend(Context context, String wkId,
			String userInfo, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "SearchFriend");

		Map content = new HashMap();
		content.put("wkId", wkId);
		// userInfo holds whatever search text the caller passes; wkId is sent alongside it.
		content.put("userInfo", userInfo);

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getUrl(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 删除好友
	 * 
	 * @param context
	 * @param myId
	 * @param friendId
	 * @param proxy
	 */
	public static void delete(Context context, String myId, String friendId,
			IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "Friend");

		Map content = new HashMap();
		content.put("myId", myId);
		content.put("friendId", friendId);
		// Same Friend header and URL as adding a friend; action delete_friend selects removal.
		content.put("action", "delete_friend");

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getUrl(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 申请
	 * 
	 * @param context
	 * @param userPhone
	 * @param proxy
	 */
	public static void verify(Context context, String userPhone,
			String invite_code, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "Validation");

		Map content = new HashMap();
		content.put("userPhone", userPhone);
		// TextUtils.isEmpty is true for both null and empty text, so in either case the key is
		// left out. For example, a null invite_code sends only userPhone.
		if (!TextUtils.isEmpty(invite_code))
			content.put("invite_code", invite_code);
		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getApply(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 验证码
	 * 
	 * @param context
	 * @param code
	 * @param userPhone
	 * @param proxy
	 */
	public static void verifyCode(Context context, String code,
			String userPhone, String invite_code, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "ValidateCode");

		Map content = new HashMap();
		// The code goes under the lowercase key phonecode, while register uses phoneCode.
		// invite_code is always put here, null or not, unlike in verify.
		content.put("phonecode", code);
		content.put("userPhone", userPhone);
		content.put("invite_code", invite_code);

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getApply(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 举报
	 */
	public static void report(Context context, String wkId,
			String accusationType, String accusationDesc, String chatType,
			String objectId, List<Map<String, String>> chats, String action,
			IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "Accusation");

		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("accusationType", accusationType);
		content.put("accusationDesc", accusationDesc);
		content.put("chatType", chatType);
		content.put("objectId", objectId);
		// chats goes into content as a list of string maps, nested inside the request.
		content.put("chats", chats);
		// Here action is a parameter rather than a fixed string, so the caller chooses the
		// operation.
		content.put("action", action);

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getUrl(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 获取该用户的个人详细资料
	 * 
	 * @param context
	 * @param proxy
	 */
	public static void getUserInfo(Context context, String wkId,
			IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "PersonalInfo");

		Map content = new HashMap();
		content.put("wkId", wkId);

		Map requestMap = getRequestData(headBean, content);

		// The whole request map, header included, is logged as JSON at verbose level through
		// FastJsonUtil before it is sent.
		String url = UrlUtil.getUrl(context);Log.v("debug", FastJsonUtil.toJSONString(requestMap));

		httpRequest.requestData(context, url, requestMap, proxy);
	}
	
	
	/**
	 * 修改好友备注
	 * @param context
	 * @param myId
	 * @param friendId
	 * @param name
	 * @param proxy
	 */
	public static void setNickName(Context context, String myId,
			String friendId,String name, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "Friend");

		Map content = new HashMap();
		content.put("myId", myId);
		content.put("friendId", friendId);
		content.put("name",name);
		// With the Friend header, action set_Nickname sets the remark for friendId to name.
		content.put("action", "set_Nickname");

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getUrl(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}
}
