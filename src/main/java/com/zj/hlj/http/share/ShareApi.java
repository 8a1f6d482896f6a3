/*
 * Builds request maps for share features and sends each through the inherited
 * httpRequest.requestData, returning its AsyncHttpControl to the caller. Every map pairs a
 * HeadBean from SetHead.getHeadBean under "head" with a per-call content map under "content".
 * getShareContent sends action "get" with a tag and id to the general URL. addShareCount sends an
 * id to the share-count URL under a head label the caller chooses. addTopicShareCount sends four
 * topic-share fields to its own URL with an empty label.
 */
package com.zj.hlj.http.share;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class ShareApi extends BaseNetworkRequestApi {
	
	/**
	 * Stores both arguments by reference, so changes made to content after this call still show in
	 * the returned map.
	 */
	private static Map getRequestData(HeadBean headBean, Map<String,Object> content) {
		Map requestMap = new HashMap();		
		requestMap.put("head", headBean);
		requestMap.put("content", content);
		return requestMap;
		
	}

    public static AsyncHttpControl getShareContent(Context context,String tag,String id,IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context, "Share");
        Map<String, Object> content = new HashMap<String, Object>();//请求内容
        content.put("action", "get");
        content.put("tag", tag);
        content.put("id", id);
        Map requestMap = ShareApi.getRequestData(headBean, content);
        String url = UrlUtil.getUrl(context);
        return httpRequest.requestData(context, url, requestMap, proxy);
    }

    public static AsyncHttpControl addShareCount (Context context,String id,String code,IApiCallBack proxy){
        // The code argument becomes the head label; it is not sent as a content field.
        HeadBean headBean = SetHead.getHeadBean(context,code);
        Map<String, Object> content = new HashMap<String, Object>();//请求内容
        content.put("id", id);
        Map requestMap = ShareApi.getRequestData(headBean, content);
        String url = UrlUtil.addShareUrl(context);
        return httpRequest.requestData(context, url, requestMap, proxy);
    }

	/***
	 *问题分享增加分享次数
	 * @param context
	 * @param isError
	 * @param shareType
	 * @param shareAppType
	 * @param objId
	 * @param proxy
	 * @return
	 */
	public static AsyncHttpControl addTopicShareCount (Context context,int isError,int shareType,int shareAppType,String objId,IApiCallBack proxy){
		HeadBean headBean = SetHead.getHeadBean(context,"");
		Map<String, Object> content = new HashMap<String, Object>();//请求内容
		// The int arguments are autoboxed to Integer values when put into the map.
		content.put("isError", isError);
		content.put("shareType", shareType);
		content.put("shareAppType", shareAppType);
		content.put("objId", objId);
		Map requestMap = ShareApi.getRequestData(headBean, content);
		String url = UrlUtil.addTopicShareUrl(context);
		return httpRequest.requestData(context, url, requestMap, proxy);
	}
}
