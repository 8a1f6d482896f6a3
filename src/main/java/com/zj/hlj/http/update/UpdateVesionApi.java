/*
 * Sends four account and app requests through the inherited httpRequest.requestData, each wrapping
 * a HeadBean labelled per request and a content map in a "head"/"content" envelope. userLog and
 * updateUserIllegalData send empty content to their own URLs from UrlUtil. vesion sends the client
 * type to the general URL, and editSetting sends one setting plus the current user's wkId. No
 * method returns a value, so replies reach only the callback.
 */
package com.zj.hlj.http.update;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateVesionApi extends BaseNetworkRequestApi {
	private static Map getRequestData(HeadBean headBean, Map<String,Object> content) {
		Map requestMap = new HashMap();		
		requestMap.put("head", headBean);
		requestMap.put("content", content);
		return requestMap;
		
	}

	public static void userLog(Context context,IApiCallBack proxy){
		HeadBean headBean = SetHead.getHeadBean(context, "UserLog");
		Map<String,Object> content = new HashMap<String,Object>();
		// Content stays empty, so the head label and the URL are the only request-specific data.
		Map requestMap = UpdateVesionApi.getRequestData(headBean, content);
		String url = UrlUtil.getKnowledgeUrl(context);		
		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 上传用户数据
	 * @param context
	 * @param proxy
	 */
	public static void updateUserIllegalData(Context context,IApiCallBack proxy){
		HeadBean headBean = SetHead.getHeadBean(context, "UpdateUserIllegalData");
		Map<String,Object> content = new HashMap<String,Object>();
		Map requestMap = UpdateVesionApi.getRequestData(headBean, content);
		String url = UrlUtil.myPlace(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 版本收否有跟新
	 * @param context
	 * @param proxy
	 */
	public static void vesion(Context context,IApiCallBack proxy){
		HeadBean headBean = SetHead.getHeadBean(context, "Version");
		Map<String,Object> content = new HashMap<String,Object>();
		content.put("clientType", 1);  //  1: Android
		Map requestMap = UpdateVesionApi.getRequestData(headBean, content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 修改设置
	 * @param context
	 */
	public static void editSetting(Context context,String key,int value,IApiCallBack proxy){
		HeadBean headBean = SetHead.getHeadBean(context, "EditSetting");
		Map<String,Object> content = new HashMap<String,Object>();
		// The nested map holds exactly one entry, the caller's key mapped to value, and is sent
		// under "parameter".
		Map<String,Object> parameter = new HashMap<String,Object>();
		parameter.put(key, value);
		content.put("parameter", parameter);
		// Needs a current user: getAuser returns null when none is cached and no mobile is saved,
		// and getWkId would then throw NullPointerException before anything is sent.
		content.put("wkId", BaseApplication.getAuser().getWkId());

		Map requestMap = UpdateVesionApi.getRequestData(headBean, content);
		String url = UrlUtil.getUrl(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}
}
