/*
 * Sends user-profile requests: fetching user details, updating profile fields or the avatar,
 * uploading business-card pictures, getting a group display name and account binding. Each method
 * pairs a head operation name with a content map, wraps them with getRequestData and posts through
 * the inherited httpRequest. Callers get results only via IApiCallBack. Several methods share a
 * head name or a URL, so the exact pairing of head and URL is what tells them apart on the server.
 */
package com.zj.hlj.http.getuser;

import android.content.Context;
import android.text.TextUtils;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App查询明细接口
 * 
 */
public class GetUserInfosApi extends BaseNetworkRequestApi {

	/**
	 * Same head/content envelope as the other API classes.
	 */
	private static Map getRequestData(HeadBean headBean, Map content) {
		Map map = new HashMap();
		map.put("head", headBean);
		map.put("content", content);
		return map;
	}

	/**
	 * App查询明细接口
	 * 
	 */
	public static void getUserInfos(Context mContext,String code, String[] wkId,
			IApiCallBack proxy) {

		// The wkId array is stored as-is under "wkId" with a "detail" head and posted to the user
		// URL.
		HeadBean headBean = SetHead.getHeadBean(mContext, "detail");
		Map content = new HashMap();
		content.put("wkId", wkId);

		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getUserUrl(mContext);
		httpRequest.requestData(mContext, url, requestMap, proxy);
	}
	/**
	 * App查询明细接口
	 * 
	 */
	public static void getUserDetail(Context mContext, List<String> wkId,
			IApiCallBack proxy) {

		// Same "detail" head as getUserInfos but with a List of ids, posted to the URL that the
		// update calls also use.
		HeadBean headBean = SetHead.getHeadBean(mContext, "detail");
		Map content = new HashMap();
		content.put("wkId", wkId);
		
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.updateUserInfos(mContext);
		httpRequest.requestData(mContext, url, requestMap, proxy);
	}


	/**
	 * 修改个人信息
	 * 
	 */
	public static void updateUserInfos(Context mContext, String idCode,
			String name, String position, int sex, String eMail, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(mContext, "update");

		Map content = new HashMap();
		content.put("idCode", idCode);
		content.put("name", name);
		content.put("position", position);
		// -1 means sex was not given. With sex -1 the content holds only idCode, name, position
		// and eMail; with any other value such as 0 the sex key is added as an Integer.
		if (sex != -1) {
			content.put("sex", sex);
		}
		content.put("eMail", eMail);

		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.updateUserInfos(mContext);
		httpRequest.requestData(mContext, url, requestMap, proxy);
	}


	/**
	 * 修改个人头像
	 * 
	 */
	public static void updateUserInfosFace(Context mContext, String idCode,
			String bigPicUrl, IApiCallBack proxy) {

		// Shares the "update" head and URL with updateUserInfos, but sends only idCode and
		// bigPicUrl, so no other profile field is part of this request.
		HeadBean headBean = SetHead.getHeadBean(mContext, "update");

		Map content = new HashMap();
		content.put("idCode", idCode);
		content.put("bigPicUrl", bigPicUrl);

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.updateUserInfos(mContext);
		httpRequest.requestData(mContext, url, requestMap, proxy);
	}

	/**
	 * 名片的接口
	 * 
	 */
	public static void uploadNameCard(Context mContext, String frontPic,
			String reversePic, IApiCallBack proxy) {

		// Uses the "detail" head name, with the uploadNameCardUrl endpoint telling this request
		// apart from the detail lookups.
		HeadBean headBean = SetHead.getHeadBean(mContext, "detail");

		Map content = new HashMap();
		content.put("frontPic", frontPic);
		content.put("reversePic", reversePic);

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.uploadNameCardUrl(mContext);
		httpRequest.requestData(mContext, url, requestMap, proxy);
	}


	/**
	 * 获取群显示名称
	 * 
	 */
	public static void getGroupShowName(Context mContext, String wkId,
			String objId, String groudId, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(mContext, "GetGroupShowName");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("objId", objId);
		content.put("groudId", groudId);
		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getApplyType(mContext);
		httpRequest.requestData(mContext, url, requestMap, proxy);
	}
	
	/**
	 * 
	 * @param mContext
	 * @param action
	 * @param account:为空时不提交
	 * @param proxy
	 */
	public static void accountBindingByAction(Context mContext,String action,String account, IApiCallBack proxy){
		HeadBean headBean = SetHead.getHeadBean(mContext, "ChanelAccount");
		Map content = new HashMap();
		content.put("action", action);
		// TextUtils.isEmpty is true for both null and "". So account "" gives content holding only
		// action, while "abc" also adds the account key.
		if (!TextUtils.isEmpty(account)) {
			content.put("account", account);
		}
		Map requestMap = getRequestData(headBean, content);
		
		String url = UrlUtil.getApply(mContext);
		httpRequest.requestData(mContext, url, requestMap, proxy);
	}

}
