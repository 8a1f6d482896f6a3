/*
 * Builds the home page requests. Each public method gets a HeadBean from SetHead with a fixed
 * action name and puts its arguments into a content map. It wraps the head and the content through
 * getRequestData and passes the result, with a URL from UrlUtil, to the shared httpRequest
 * inherited from BaseNetworkRequestApi. Only getBannerList hands the resulting AsyncHttpControl
 * back to its caller; the other methods drop it, so their callers get results only through the
 * callback.
 */
package com.zj.hlj.http.index;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.AsyncHttpControl;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页请求业务接口
 */
public class IndexPageApi extends BaseNetworkRequestApi {

	/**
	 * Wraps a head and a content map into the two-key envelope {"head": headBean, "content":
	 * content} used by every request body here. The content map is stored by reference, not
	 * copied.
	 */
	private static Map getRequestData(HeadBean headBean, Map content){
		
		Map data = new HashMap();
		data.put("head", headBean);
		data.put("content", content);
		return data;
	}

	/**
	 * 主页列表
	 *
	 * @param ct   context
	 * @param provinces  选择的地区
	 * @param categaries 选择的服务类型
	 * @param back 回调
	 */
	public static void homeList(Context ct, List<String> provinces, List<String> categaries, IApiCallBack back) {
		// Uses the "SearchFriend" head. The content holds the chosen areas and service types.
		HeadBean headBean = SetHead.getHeadBean(ct, "SearchFriend");
		Map content = new HashMap();
		content.put("provinces", provinces);
		content.put("categaries", categaries);
		Map data = getRequestData(headBean, content);
		String unique = UrlUtil.homeListUrl(ct);
		httpRequest.requestData(ct, unique, data, back);
	}

	/**
	 * 请求banner提示信息
	 *
	 * @param ct   context
	 * @param back 回调
	 */
	public static void getBannerMsg(Context ct, int userStatus, IApiCallBack back) {
		// Reuses the "SearchFriend" head from homeList. userStatus is autoboxed to an Integer in
		// the content map.
		HeadBean headBean = SetHead.getHeadBean(ct, "SearchFriend");
		Map content = new HashMap();
		content.put("userStatus", userStatus);
		Map data = getRequestData(headBean, content);
		String unique = UrlUtil.bannerMsgUrl(ct);
		httpRequest.requestData(ct, unique, data, back);
	}
	/**
	 * 请求banner资源列表
	 *
	 * @param ct   context
	 * @param back 回调
	 */
	public static AsyncHttpControl getBannerList(Context ct,int type,String searchKey, IApiCallBack back) {
		// Uses the "detail" head. Unlike the other methods in this class, it returns the
		// AsyncHttpControl from requestData to the caller.
		HeadBean headBean = SetHead.getHeadBean(ct, "detail");
		Map content = new HashMap();
		content.put("type", type);
		content.put("searchKey",searchKey);
		Map data = getRequestData(headBean, content);
		String unique = UrlUtil.bannerListUrl(ct);
		return httpRequest.requestData(ct, unique, data, back);
	}
	/**
	 * 请求新闻头条
	 *
	 * @param ct   context
	 * @param back 回调
	 */
	public static void getHotNewsList(Context ct, IApiCallBack back) {
		HeadBean headBean = SetHead.getHeadBean(ct, "Code");
		Map content = new HashMap();
		// The content map stays empty, so only the head carries data in this request.
		Map data = getRequestData(headBean, content);
		String unique = UrlUtil.hotNewsListUrl(ct);
		httpRequest.requestData(ct, unique, data, back);

	}
	/**
	 * 分页请求新闻头条
	 *
	 * @param ct   context
	 * @param back 回调
	 */
	public static void getHotNewsDetailList(Context ct, int nextPage,int pageCount, IApiCallBack back) {
		HeadBean headBean = SetHead.getHeadBean(ct, "queryHeadlinesAll");
		Map content = new HashMap();
		// nextPage and pageCount are sent under the keys pageIndex and pageSize. No range check is
		// made, so any int, including zero or a negative value, goes out unchanged.
		content.put("pageIndex", nextPage);
		content.put("pageSize", pageCount);
		Map data = getRequestData(headBean, content);
		String unique = UrlUtil.hotNewsDetailListUrl(ct);
		httpRequest.requestData(ct, unique, data, back);
	}

}
