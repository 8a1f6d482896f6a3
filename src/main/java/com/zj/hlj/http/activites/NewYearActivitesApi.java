/*
 * Sends marketing-activity requests. All four methods use the "MarketActivity" header and the same
 * activity URL, and they differ only in the "action" value, so the server picks the operation from
 * that field. commitUserBase also adds the user's profile fields; the other methods send the
 * action alone. This class enforces no order of calls, and each result arrives through its own
 * callback.
 */
package com.zj.hlj.http.activites;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class NewYearActivitesApi extends BaseNetworkRequestApi {

	/**
	 * Same head/content wrapper as in the other API classes; each class keeps its own private
	 * copy.
	 */
	private final static Map getRequestData(final HeadBean headBean,
			final Map content) {
		Map dataMapz = new HashMap();
		dataMapz.put("head", headBean);

		dataMapz.put("content", content);// 剩余的为封装数据
		return dataMapz;
	}

	/**
	 * 获取活动时间范围的请求接口
	 * 
	 * @param context
	 * @param proxy
	 */
	public static void timeScope(Context context, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "MarketActivity");

		Map content = new HashMap();
		// get_time asks for the activity's time range and is the only field sent.
		content.put("action", "get_time");

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.activites(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 检查该用户是否可参加活动的接口
	 * 
	 * @param context
	 * @param proxy
	 */
	public static void checkUserStatus(Context context, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "MarketActivity");

		Map content = new HashMap();
		// check_is_enabled asks whether the current user may take part; no user id is added here,
		// so any identification must come from the header.
		content.put("action", "check_is_enabled");

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.activites(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 提交用户资料至服务器的接口请求
	 * 
	 * @param context
	 * @param name
	 * @param user_id
	 * @param mail
	 * @param mobile
	 * @param effect_time
	 * @param proxy
	 */
	public static void commitUserBase(Context context, String name,
			String user_id, String mail, String mobile, String effect_time,
			IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "MarketActivity");

		Map content = new HashMap();
		// Each value is put as given, nulls included; effect_time passes through as a string with
		// no parsing or format check.
		content.put("action", "save_userbase");
		content.put("name", name);
		content.put("user_id", user_id);
		content.put("mail", mail);
		content.put("mobile", mobile);
		content.put("effect_time", effect_time);

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.activites(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

	/**
	 * 向服务器请求微信分享成功的请求接口
	 * 
	 * @param context
	 * @param proxy
	 */
	public static void shareSuccess(Context context, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "MarketActivity");

		Map content = new HashMap();
		// wx_share reports a completed WeChat share; like the other actions, it carries no further
		// fields.
		content.put("action", "wx_share");

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.activites(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}
}
