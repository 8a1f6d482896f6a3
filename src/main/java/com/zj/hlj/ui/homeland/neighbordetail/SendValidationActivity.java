/*
 * Lets the user write and send a friend request to the user id given by the "ADDID" extra.
 * onCreate pre-fills the message from the logged-in user's first provider company, first
 * relationship position and name. The send button calls addContact, which rejects the user's own
 * id and existing contacts locally before it sends an "AddContactApply" command message, and
 * finishes with RESULT_OK on a successful reply.
 */
package com.zj.hlj.ui.homeland.neighbordetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.DialogUtil;
import com.easemob.chat.EMContactManager;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.http.CMDMessage.CMDMessageApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.activity.AlertDialog;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import org.json.JSONObject;

/**
 * 发送好友验证申请页面
 * 
 */
public class SendValidationActivity extends BaseActivity {
	private LinearLayout title_back;
	private TextView send;
	private EditText validation_message;
	private Context context;
	private String userId;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_validation_message);
		changeStatusBarColor();
		context = this;
		// A missing extra becomes "", so addContact's equals and containsKey checks get a non-null
		// key.
		userId = getIntent().getStringExtra("ADDID");
		if (userId == null) {
			userId = "";
		}
		validation_message = (EditText) findViewById(R.id.validation_message);
		if (BaseApplication.getAuser() != null){
			String name ="";
			String company="";
			String postion="";
			name = BaseApplication.getAuser().getName();
			// Only the first provider and first relationship are used; a null or empty list leaves
			// that part "". Example: name "A", no providers, position "P" give "您好！我是的PA。".
			if(BaseApplication.getAuser().getProviderList()!=null && BaseApplication.getAuser().getProviderList().size()>0){
				company = BaseApplication.getAuser().getProviderList().get(0).getCompany();
			}
			if(BaseApplication.getAuser().getRelationship4ComUsers()!=null && BaseApplication.getAuser().getRelationship4ComUsers().size()>0){
				// A null or empty position becomes "", so the text never shows "null" for it.
				postion = TextUtils.isEmpty(BaseApplication.getAuser().getRelationship4ComUsers().get(0).getPosition())?"":BaseApplication.getAuser().getRelationship4ComUsers().get(0).getPosition();
			}
			validation_message.setText(String.format("您好！我是%s的%s%s。",company,postion,name));

		}

		title_back = (LinearLayout) findViewById(R.id.title_back);
		// 关闭页面
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		send = (TextView) findViewById(R.id.send);
		// 发送申请信息
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				addContact();

			}
		});

	}

	/**
	 * 添加contact
	 */
	public void addContact() {
		// The checks run in order: own id, then existing contact, and a blacklisted contact gets
		// its own message. Each check shows an AlertDialog and returns before any network call.
		if (BaseApplication.getInstance().getUserName().equals(userId)) {
			String str = getString(R.string.not_add_myself);
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg", str));
			return;
		}
		if (BaseApplication.getInstance().getContactList().containsKey(userId)) {
			// 提示已在好友列表中(在黑名单列表里)，不可以重复添加
			if (EMContactManager.getInstance().getBlackListUsernames().contains(userId)) {
				startActivity(new Intent(this, AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
				return;
			}
			String strin = getString(R.string.This_user_is_already_your_friend);
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg", strin));
			return;
		}
		String strin = getResources().getString(R.string.Is_sending_a_request);
		DialogUtil.showProgressDialog(context, strin);
		// Sends whatever the EditText holds when the button is pressed, including the user's edits
		// to the pre-filled text.
		CMDMessageApi.sendContactMessages(context, "AddContactApply", userId, BaseApplication.getAuser()
				.getWkId(), validation_message.getText().toString(), new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				DialogUtil.closeProgressDialog();

				// errorCode -1 skips all handling; the progress dialog is already closed by then.
				if (errorCode != -1) {
					try {
						ResponseBean bean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
						// The server's "msg" is shown whether or not the request succeeded; if the
						// reply has no "msg", JSONObject.getString throws and the catch skips
						// setResult and finish.
						ToastUtil.showToast(context, response.getString("msg"));
						if (bean != null && bean.isSuccess()) {
							setResult(RESULT_OK);
							finish();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}
}
