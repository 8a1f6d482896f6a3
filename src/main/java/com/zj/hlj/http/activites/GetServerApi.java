/*
 * Requests the service phone number and account. It sends an empty content map under a header from
 * SetHead to the server URL, and the reply goes to the callback.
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

public class GetServerApi extends BaseNetworkRequestApi {

	private final static Map getRequestData(final HeadBean headBean,
			final Map content) {
		Map dataMapz = new HashMap();
		dataMapz.put("head", headBean);

		dataMapz.put("content", content);// 剩余的为封装数据
		return dataMapz;
	}

	/**
	 * 获取服务电话和账号的请求接口
	 * 
	 * @param context
	 * @param proxy
	 */
	public static void getServerPhoneAndAccount(Context context,
			IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "");

		// The content stays empty because this call takes no parameters, but getRequestData still
		// sends it under the "content" key.
		Map content = new HashMap();

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.server(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

}
