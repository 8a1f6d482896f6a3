/*
 * Shows an organisation invitation, passed as a serialized InviteMessage, and sends the user's
 * acceptance or refusal to the server through handle. Only after a successful response is the
 * local notice row marked agreed or refused and the screen finished with RESULT_OK and flag 1 or
 * 2. Failures show a toast and keep the screen open so the user can try again.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.db.NoticeCommitteeDBHelper;
import com.zj.hlj.http.committee.CommitteeApi;
import com.zj.hlj.hx.chatuidemo.domain.InviteMessage;
import com.zj.hlj.util.DateUtils;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import org.json.JSONObject;

import java.util.Date;

/**
 * 企业邀请通知详情：同意或拒绝后记下结果（flag 1 同意，2 拒绝）并返回
 */
public class InviteMsgDetailOfCommitteeActivity extends BaseActivity {

	/**
	 * A required extra: onCreate reads its auser, reason and time directly.
	 */
	private InviteMessage inviteMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_msg_detail);
		changeStatusBarColor();
		inviteMsg = (InviteMessage) getIntent().getSerializableExtra("inviteMsg");

		ImageView avatar = (ImageView) findViewById(R.id.avatar);
		ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(this, inviteMsg.getAuser().getPicUrl()), avatar,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(this, avatar));
		((TextView) findViewById(R.id.name)).setText(inviteMsg.getFrom());
		((TextView) findViewById(R.id.reason)).setText(inviteMsg.getReason());
		((TextView) findViewById(R.id.time)).setText(DateUtils.getTimestampString(new Date(inviteMsg.getTime())));
	}

	public void agree(View view) {
		handle(1);
	}

	public void refuse(View view) {
		handle(2);
	}

	/**
	 * flag 1 agrees and any other value refuses. The same flag picks the API call and the local
	 * database update, and it is returned to the caller.
	 */
	private void handle(final int flag) {
		// Built before the request is sent so one callback serves both outcomes; it closes the
		// progress dialog opened below.
		IApiCallBack callBack = new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				DialogUtil.closeProgressDialog();
				// -1 marks a network failure; nothing is stored and the screen stays open.
				if (errorCode == -1) {
					ToastUtil.showToast(context, getString(R.string.fail_access));
					return;
				}
				try {
					ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
					// A null parse result or a failed response falls to the else branch and shows
					// the server's msg.
					if (responseBean != null && responseBean.isSuccess()) {
						if (flag == 1) {
							// The local row changes only after the server has accepted, so the
							// stored state never runs ahead of the server.
							NoticeCommitteeDBHelper.getInstance(context).agree(inviteMsg.getPrimaryKey());
						} else {
							NoticeCommitteeDBHelper.getInstance(context).refruse(inviteMsg.getPrimaryKey());
						}
						setResult(RESULT_OK, new Intent().putExtra("flag", flag));
						finish();
					} else {
						ToastUtil.showToast(context, response.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		DialogUtil.showProgressDialog(context, getString(R.string.loading_str));
		// The invitation is addressed by the inviter's wkId together with the company id carried
		// in the message.
		String objId = inviteMsg.getAuser().getWkId();
		if (flag == 1) {
			CommitteeApi.agreeCommittee(context, objId, inviteMsg.getComId(), callBack);
		} else {
			CommitteeApi.refuseCommittee(context, objId, inviteMsg.getComId(), callBack);
		}
	}
}
