/*
 * Shows a friend request's sender, reason and time from the intent extras and lets the user accept
 * or decline it. Accepting calls the add-friend API. Only when errorcode is "00" is the sender
 * turned into an HXFriend, added to the in-memory contacts and notified by a command message,
 * after which the screen finishes with result 1. Declining makes no request and finishes with
 * result 2. Tapping the avatar opens the sender's profile.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.chat.FriendBean;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.http.CMDMessage.CMDMessageApi;
import com.zj.hlj.http.addfriend.AddFriendsApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.DateUtils;
import com.zj.hlj.util.FriendUtil;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import org.json.JSONObject;

import java.util.Date;

/**
 * 好友申请详情：同意（加为好友并通知对方）返回结果码 1，拒绝返回 2
 */
public class InviteMsgDetailActivity extends BaseActivity {
	/**
	 * Custom result codes for the caller; 1 has the same value as Activity.RESULT_FIRST_USER.
	 */
	private static final int RESULT_AGREED = 1;
	private static final int RESULT_REFUSED = 2;

	/**
	 * The requester's user name. It is the target of both API calls and becomes the new friend's
	 * username.
	 */
	private String from;
	/**
	 * The requester's profile, copied into the new HXFriend when the request is accepted.
	 */
	private FriendBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_msg_detail);
		changeStatusBarColor();
		Bundle bundle = getIntent().getExtras();
		from = bundle.getString("from");
		user = (FriendBean) bundle.getSerializable("user");

		ImageView avatar = (ImageView) findViewById(R.id.avatar);
		ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(this, bundle.getString("picUrl")), avatar,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(this, avatar));
		((TextView) findViewById(R.id.name)).setText(bundle.getString("from_cn"));
		((TextView) findViewById(R.id.reason)).setText(bundle.getString("reason"));
		((TextView) findViewById(R.id.time)).setText(DateUtils.getTimestampString(new Date(bundle.getLong("time"))));
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageJumplUtil.getInstance(context).toUserDetailActivity(from);
			}
		});
	}

	/**
	 * 同意：服务器加好友成功后存为好友，并通知对方
	 */
	public void agree(View view) {
		DialogUtil.showProgressDialog(context, getString(R.string.loading_str));
		AddFriendsApi.AddFriends(context, BaseApplication.getAuser().getWkId(), from, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				DialogUtil.closeProgressDialog();
				// -1 marks a failed request. The progress dialog is already closed and the screen
				// stays open, so the user can press agree again.
				if (errorCode == -1) {
					ToastUtil.showToast(context, getString(R.string.fail_access));
					return;
				}
				try {
					// Any other errorcode shows the server's msg and leaves the screen open.
					if ("00".equals(response.getString("errorcode"))) {
						HXFriend friend = new HXFriend();
						friend.getFriendBean(user);
						friend.setUsername(from);
						// The header is set from wkId before the friend goes into the shared
						// contact map.
						FriendUtil.setUserHearder(friend.getWkId(), friend);
						BaseApplication.getInstance().addContact(friend);
						// The callback is empty, so the result of notifying the other side is
						// ignored and does not delay finishing.
						CMDMessageApi.sendContactMessages(context, "laissezPasserToAddFriends", from,
								BaseApplication.getAuser().getWkId(), "", new IApiCallBack() {
									@Override
									public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
									}
								});
						setResult(RESULT_AGREED);
						finish();
					} else {
						ToastUtil.showToast(context, response.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * No server request is made; the caller receives code 2 and handles the refusal itself.
	 */
	public void refuse(View view) {
		setResult(RESULT_REFUSED);
		finish();
	}
}
