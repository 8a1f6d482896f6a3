/*
 * Adds a user to, or removes one from, the blacklist of the user held by BaseApplication. The two
 * methods build the same content of wkId and ObjectId and post to the same URL. They differ only
 * in the head operation name, which tells the server whether to add or delete. Results arrive only
 * through the callback.
 */
package com.zj.hlj.http.friend;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * App加入黑名单接口
 * 
 */
public class BlackListApi extends BaseNetworkRequestApi {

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
	 * 加入当前用户的黑名单
	 * @param mContext
	 * @param ObjectId    黑名单userId
	 * @param proxy
	 */
	public static void addUserToBlackList(Context mContext, String ObjectId, IApiCallBack proxy) {
		HeadBean headBean = SetHead.getHeadBean(mContext, "UsrFriendBlackAdd");
		Map content = new HashMap();
		// getAuser() must return a user here, or a NullPointerException is thrown before the
		// request is built.
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("ObjectId", ObjectId);//将ObjectId这个人加到黑名单
		
		Map requestMap = getRequestData(headBean, content);
		// The contact-message URL is the same endpoint ContactApi uses, so the head name alone
		// selects the blacklist operation.
		String url = UrlUtil.getContactMessageUrl(mContext);
		
		httpRequest.requestData(mContext, url, requestMap, proxy);	
	}
	
	
	/**
	 *从当前用户的黑名单中移除
	 * @param mContext
	 * @param ObjectId    黑名单userId
	 * @param proxy
	 */
	public static void deleteUserFromBlackList(Context mContext, String ObjectId, IApiCallBack proxy){
		HeadBean headBean = SetHead.getHeadBean(mContext, "UsrFriendBlackDel");
		Map content = new HashMap();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("ObjectId", ObjectId);//将ObjectId这个人从黑名单删除
		
		Map requestMap = getRequestData(headBean, content);
		String url = UrlUtil.getContactMessageUrl(mContext);
		
		httpRequest.requestData(mContext, url, requestMap, proxy);	
	}

}
