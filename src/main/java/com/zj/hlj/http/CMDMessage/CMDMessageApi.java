/*
 * Builds contact and group notice requests. Each method gets a header from SetHead under a fixed
 * name and fills a content map with its arguments. It then wraps both with getRequestData and
 * passes the result, with a URL from UrlUtil, to the inherited httpRequest, which answers through
 * the callback.
 */
package com.zj.hlj.http.CMDMessage;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class CMDMessageApi extends BaseNetworkRequestApi {

	/**
	 * Puts the header under key "head" and the caller's map under "content"; the map is stored by
	 * reference, not copied.
	 */
	private final static Map getRequestData(final HeadBean headBean,
			final Map content) {
		Map dataMapz = new HashMap();
		dataMapz.put("head", headBean);

		dataMapz.put("content", content);// 剩余的为封装数据
		return dataMapz;
	}

	/**
	 * 邻居和好友的操作功能
	 * 
	 * @param context
	 * @param action
	 * @param wkId
	 * @param userId
	 * @param reason
	 *            ：申请好友的原因
	 * @param proxy
	 */
	public static void sendContactMessages(Context context, String action,
			String wkId, String userId, String reason, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "ContactMessages");

		Map content = new HashMap();

		content.put("action", action);
		content.put("wkId", wkId);
		content.put("userId", userId);
		// reason is put even when null, since HashMap accepts null values; the same holds for the
		// other fields.
		content.put("reason", reason);

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getContactMessageUrl(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

	public static void sendGroupNoticeMessage(Context context, String action,
			String groupId, String reason, String wkId, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "GroupNoticeMessage");

		Map content = new HashMap();

		content.put("action", action);
		content.put("groupId", groupId);
		content.put("wkId", wkId);
		content.put("reason", reason);

		Map requestMap = getRequestData(headBean, content);

		// Group notices use their own header name and the group URL rather than the
		// contact-message URL.
		String url = UrlUtil.groupUrl(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

}
