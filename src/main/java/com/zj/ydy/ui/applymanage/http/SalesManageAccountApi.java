/*
 * Builds and sends the account requests for adding an account, listing accounts by verification
 * state and changing an account's status. Each public method gets a HeadBean from SetHead with an
 * empty second argument and fills a content map. It wraps the two with getRequestData, looks up
 * the URL from UrlUtil and passes everything to the inherited httpRequest, which reports back
 * through the caller's IApiCallBack.
 */
package com.zj.ydy.ui.applymanage.http;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 操盘手账号管理
 */
public class SalesManageAccountApi extends BaseNetworkRequestApi{

	/**
	 * Every request body has this shape: the header object under "head" and the method-specific
	 * fields under "content". Changing a key here changes all three requests at once.
	 */
	private static Map getRequestData(HeadBean headBean, Map content) {

		Map map = new HashMap();
		map.put("head", headBean);
		map.put("content", content);

		return map;
	}
	
	/**
	 * 
	 * @param context
	 * @param wkId
	 * @param company
	 * @param shortName
	 * @param idCode
	 * @param userPhone
	 * @param name
	 * @param position
	 * @param isProvider
	 * @param proxy
	 */
	public static void addAccount(Context context, String wkId, 
			String company, String shortName,String idCode, String userPhone, String name, String position,int isProvider,IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(context, "");
		Map content = new HashMap();
		content.put("wkId", wkId);
		content.put("company", company);
		content.put("shortName", shortName);
		content.put("idCode", idCode);
		content.put("userPhone", userPhone);
		content.put("name", name);
		content.put("position", position);
		// isProvider is put as a boxed Integer, so it is serialised as a number rather than a
		// string.
		content.put("isProvider", isProvider);

		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.addAccountUrl(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}
	
	/**
	 * 
	 * @param context
	 * @param proxy
	 */
	public static void getListByStatus(Context context,int isVerify,int pageIndex,IApiCallBack proxy){
		
		HeadBean headBean = SetHead.getHeadBean(context, "");
		Map content = new HashMap();
		content.put("isVerify", isVerify);
		content.put("pageIndex", pageIndex);
		// The page size is fixed at 10. pageIndex is passed through unchanged, so the caller
		// decides whether pages count from 0 or 1.
		content.put("pageSize", 10);
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getAccountList(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}
	
	/**
	 * The body carries only idCode and mobile, with no target status value; which change happens
	 * is left to the endpoint from UrlUtil.updateState.
	 */
	public static void changeAccountStatus(Context context,String idCode,String mobile,IApiCallBack proxy){
		
		HeadBean headBean = SetHead.getHeadBean(context, "");
		Map content = new HashMap();
		content.put("idCode", idCode);
		content.put("mobile", mobile);
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.updateState(context);
		httpRequest.requestData(context, url, requestMap, proxy);
	}
}
