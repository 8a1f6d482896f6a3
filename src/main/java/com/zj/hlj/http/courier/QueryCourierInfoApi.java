/*
 * Looks up a courier by code. queryCourierInfo builds a "QueryCourierInfo" head and a content map
 * holding only courierCode. It wraps both in the head/content envelope and posts to the
 * insurancesUrlNew URL, and the result comes back through the callback.
 */
package com.zj.hlj.http.courier;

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
 * 查询快递员信息接口
 * 
 */
public class QueryCourierInfoApi extends BaseNetworkRequestApi {

	/**
	 * Public here, unlike in the sibling API classes, so other code can build the same envelope.
	 */
	public static Map getRequestData(HeadBean headBean,Map content) {
		Map map = new HashMap();
		map.put("head", headBean);
		map.put("content", content);
		return map;
	}

	public static void queryCourierInfo(Context mContext,String courierCode, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(mContext, "QueryCourierInfo");
		Map content = new HashMap();
		
		// No wkId is sent; the courier code is the only content entry.
		content.put("courierCode", courierCode);
	
		
		Map requestMap = getRequestData(headBean, content);
		
		String url = UrlUtil.insurancesUrlNew(mContext);
		httpRequest.requestData(mContext, url, requestMap, proxy);
	}
	

	
}
