/*
 * Sends contact requests: uploading the user's phonebook numbers, inviting friends by phone and
 * fetching the invite SMS text. Unlike the other request classes, this one holds its own
 * httpRequest. Its methods return the AsyncHttpControl from requestData so the caller keeps a
 * handle on the request. Phonebook and invite calls post to the contact-message URL, and the SMS
 * text call posts to the send-message URL.
 */
package com.zj.hlj.http.contact;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.http.IQTHttpRequest;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.http.imp.IQTHttpRequestImp;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactApi {

	/**
	 * Assigned once when the class loads and shared by every method here.
	 */
	public static IQTHttpRequest httpRequest = IQTHttpRequestImp
			.getInstance();

	/**
	 * Same head/content envelope as the other API classes, but typed as Map<String, Object>.
	 */
	private static Map<String, Object> getRequestData(HeadBean headBean,
			Map content) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("head", headBean);
		map.put("content", content);
		return map;
	}


	public static AsyncHttpControl getPhonebook(Context mContext,
			List<String> userPhones, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(mContext, "Phonebook");

		Map<String, Object> content = new HashMap<String, Object>();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		// The list reference itself is stored in content, so changes the caller makes to it before
		// serialization would be sent.
		content.put("userPhones", userPhones);
		Map<String, Object> requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getContactMessageUrl(mContext);
		return httpRequest.requestData(mContext, url, requestMap, proxy);
	}


	public static AsyncHttpControl inviteFriend(Context mContext,
			String userPhones, IApiCallBack proxy) {
		// Wraps the single number in a one-element list, so the server gets the same userPhones
		// shape as a batch invite; for example "123" becomes ["123"].
		List<String> phones=new ArrayList<String>();
		phones.add(userPhones);
		return inviteFriends(mContext, phones, proxy);
	}

	public static AsyncHttpControl inviteFriends(Context mContext,
			List<String> userPhones, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(mContext, "InviteFriends");

		Map<String, Object> content = new HashMap<String, Object>();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		content.put("userPhones", userPhones);
		Map<String, Object> requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getContactMessageUrl(mContext);
		return httpRequest.requestData(mContext, url, requestMap, proxy);
	}
	
	/**
	 * 获取邀请短信内容
	 */
	public static AsyncHttpControl MessageText(Context mContext, int type,
			IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(mContext, "InviteSMS");

		Map<String, Object> content = new HashMap<String, Object>();
		content.put("wkId", BaseApplication.getAuser().getWkId());
		// The int type is autoboxed to an Integer when it is put into the map.
		content.put("type", type);
		Map<String, Object> requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getSendMessageUrl(mContext);
		return httpRequest.requestData(mContext, url, requestMap, proxy);
	}

	
}
