/*
 * Sends an add-friend request: a "Friend" header and action "add_friend" with both user ids,
 * posted to the general URL and answered through the callback.
 */
package com.zj.hlj.http.addfriend;

import android.content.Context;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class AddFriendsApi extends BaseNetworkRequestApi {

	private final static Map getRequestData(final HeadBean headBean,
			final Map content) {
		Map dataMapz = new HashMap();
		dataMapz.put("head", headBean);

		dataMapz.put("content", content);// 剩余的为封装数据
		return dataMapz;
	}

	public static void AddFriends(Context context, String myId,
			String friendId, IApiCallBack proxy) {

		HeadBean headBean = SetHead.getHeadBean(context, "Friend");

		Map content = new HashMap();
		// ServiceApi's delete and setNickName use the same "Friend" header and URL, so only this
		// action string selects adding.
		content.put("action", "add_friend");
		content.put("myId", myId);
		content.put("friendId", friendId);

		Map requestMap = getRequestData(headBean, content);

		String url = UrlUtil.getUrl(context);

		httpRequest.requestData(context, url, requestMap, proxy);
	}

}
