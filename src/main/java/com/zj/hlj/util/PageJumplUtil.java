/*
 * Opens the own-profile, other-user-detail and group-detail screens from any caller. getInstance
 * keeps one shared instance and overwrites its context with each caller's, so a jump method should
 * be called through getInstance right before use. For another user, toUserDetailActivity first
 * fetches that user's info asynchronously and starts the detail screen only from the callback. A
 * failed request, a non-"00" code or an empty result shows a toast instead of opening anything.
 */
package com.zj.hlj.util;

import android.content.Context;
import android.os.Bundle;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.userinfos.AusersBean;
import com.zj.hlj.http.getuser.GetUserInfosApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.GroupDetailsActivity;
import com.zj.hlj.ui.homeland.neighbordetail.NeighborDetailActivity;
import com.zj.hlj.ui.me.myinfo.MyInfoDetailActivity;
import com.zj.ydy.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共页面跳转：用户详情、群资料
 */
public class PageJumplUtil {
	private static PageJumplUtil util;
	private Context context;

	public static PageJumplUtil getInstance(Context context) {
		if (util == null) {
			util = new PageJumplUtil();
		}
		// 每次换成调用方的context，跳转从调用方的页面发起
		util.context = context;
		return util;
	}

	public void toUserDetailActivity(String wkId) {
		toUserDetailActivity(wkId, null);
	}

	/**
	 * 自己打开个人资料页；其他人先取用户资料，再打开用户详情页
	 * @param groupId 从群（或企业）进入时带上，详情页用它显示群内信息
	 */
	public void toUserDetailActivity(final String wkId, final String groupId) {
		// Copies the shared field into a local so the callback below keeps this call's context,
		// even if another getInstance call replaces util.context before the response arrives.
		final Context context = this.context;
		// wkId must not be null. The logged-in user's own id goes straight to the profile screen
		// with no network request.
		if (BaseApplication.getAuser() != null && wkId.equals(BaseApplication.getAuser().getWkId())) { //自己
			Bundle bundle = new Bundle();
			bundle.putBoolean("myselfe", true);
			IntentUtil.startActivity(context, MyInfoDetailActivity.class, bundle);
			return;
		}
		GetUserInfosApi.getUserInfos(context, "PersonalInfo", new String[]{wkId}, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// An error code of -1 or a null response means the request itself failed, which
				// shows the generic fail_access string.
				if (errorCode != -1 && response != null) {
					try {
						if ("00".equals(response.getString("errorcode"))) {
							AusersBean ausersbean = FastJsonUtil.parseObject(response.toString(), AusersBean.class);
							// Only the first item is used, since exactly one id was requested. An
							// empty or missing list shows the server's msg.
							if (ausersbean != null && ausersbean.getResponse() != null && ausersbean.getResponse().getItem() != null && ausersbean.getResponse().getItem().size() > 0) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("user", ausersbean.getResponse().getItem().get(0).parseToFriendBean());
								// groupId is null when called through the one-argument overload.
								bundle.putString("groupId", groupId);
								IntentUtil.startActivity(context, NeighborDetailActivity.class, bundle);
							} else {
								ToastUtil.showToast(context, response.getString("msg"));
							}
						} else {
							ToastUtil.showToast(context, response.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(context, context.getString(R.string.fail_access));
				}
			}
		});
	}

	/**
	 * 群资料页，群信息由详情页按groupId自己获取
	 */
	public void toGroupDetailActivity(String groupId) {
		Bundle bundle = new Bundle();
		bundle.putString("groupId", groupId);
		IntentUtil.startActivity(context, GroupDetailsActivity.class, bundle);
	}
}
