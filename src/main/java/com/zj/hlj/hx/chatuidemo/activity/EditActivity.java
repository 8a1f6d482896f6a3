/*
 * Lets the user edit one text value, picked by which intent extra is non-null: a group name
 * ("data"), a group introduction ("groupdoc"), the user's own card name ("myname") or a friend's
 * remark name ("userId"). onCreate sets the title, initial text and length filter for that mode,
 * and save validates the input for the same mode. The first three modes return the trimmed text to
 * the caller as a RESULT_OK extra under the same key. The remark mode sends the name to the server
 * through ServiceApi.setNickName and, on success, saves it into the friend's local record.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.chat.HXFriend;
import com.zj.hlj.db.HXFriendDBHelper;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.DemoHXSDKHelper;
import com.zj.hlj.util.FriendUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONObject;

public class EditActivity extends BaseActivity {

	private TextView titleTv;
	private EditText editText;
	private Context context;
	private String title;
	private String data;
	/** 我的名字 **/
	private String myname;
	private String groupdoc;
	private String userId;
	private HXFriend friend;
	private List<HXFriend> friends;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_edit);
		changeStatusBarColor();
		context = this;
		editText = (EditText) findViewById(R.id.edittext);
		title = (String) getIntent().getStringExtra("title");
		data = getIntent().getStringExtra("data");
		myname = getIntent().getStringExtra("myname");
		groupdoc = getIntent().getStringExtra("groupdoc");
		userId = getIntent().getStringExtra("userId");
		titleTv = (TextView) findViewById(R.id.tv_title);
		// The checks run in a fixed order and each later one overwrites the title and text, so if
		// several extras are set, the last matching mode decides what is shown.
		if (title != null) {
			titleTv.setText(title);
		}
		if (data != null) {
			titleTv.setText("修改群名称");
			editText.setText(data);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		}
		if (groupdoc != null) {
			titleTv.setText("修改群简介");
			editText.setText(groupdoc);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(120) });
		}
		if (myname != null) {
			titleTv.setText("我的名片");
			editText.setText(myname);
		}
		if(userId != null){
			titleTv.setText("修改备注名称");
			// The friend comes from the in-memory contact list, looked up by userId. If it is
			// absent the field starts empty, and the save callback then skips the local update.
			friend = (HXFriend) ((DemoHXSDKHelper) DemoHXSDKHelper.getInstance()).getContactList().get(userId);
			if(friend != null) {
				editText.setText(friend.getShowName());
			}
			editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		}
		// Puts the cursor after the prefilled text.
		editText.setSelection(editText.length());
	}

	public void save(View view) {
		if (data != null) {
			// The "/" test uses the untrimmed text while the length tests use the trimmed text, so
			// "  ab  " passes and returns "ab", while spaces alone are rejected as empty.
			if (editText.getText().toString().contains("/".toString())) {
				ToastUtil.showToast(context, "不能包含\"/\"");
				return;
			}
			if (editText.getText().toString().trim().length() <= 0) {
				ToastUtil.showToast(context, "没有输入名称,请重新填写");
				return;
			} else if (editText.getText().toString().trim().length() > 12) {
				ToastUtil.showToast(context, "群名称过长，请输入12个字以内");
				return;
			} else {
				setResult(RESULT_OK, new Intent().putExtra("data", editText.getText().toString().trim()));
				finish();
			}
		}
		if (myname != null) {
			// The card name gets no checks and may be returned empty after trimming.
			setResult(RESULT_OK, new Intent().putExtra("myname", editText.getText().toString().trim()));
			finish();

		}
		if (groupdoc != null) {
			if (editText.getText().toString().contains("/")) {
				ToastUtil.showToast(context, "不能包含\"/\"");
				return;
			}
			if (editText.getText().toString().trim().length() <= 0) {
				ToastUtil.showToast(context, "没有输入内容,请重新填写");
				return;
			} else if (editText.getText().toString().trim().length() > 120) {
				ToastUtil.showToast(context, "群简介过长，最多120个字");
				return;
			} else {
				setResult(RESULT_OK, new Intent().putExtra("groupdoc", editText.getText().toString().trim()));
				finish();
			}
		}
		if(userId != null){
			// The remark name is checked and sent without trimming.
			if(editText.getText().toString().length() > 10){
				ToastUtil.showToast(context, "备注过长，请输入10个字以内");
			} else {
				ServiceApi.setNickName(EditActivity.this, BaseApplication.getAuser().getWkId(), userId, editText.getText().toString(), new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						// An errorCode of -1 only shows the fail_access string. Any other code
						// parses the body and shows its message, or fail_access if it cannot be
						// parsed.
						if(errorCode != -1) {
							ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
							if(responseBean != null && responseBean.isSuccess()) {
								// On success the nickname and header are updated and the friend is
								// written to the database, then RESULT_OK is returned. A friend absent
								// from the contact list skips the local update. If the
								// database write fails, the screen stays open.
								if (friend == null) {
									ToastUtil.showToast(context, responseBean.getMsg());
									setResult(RESULT_OK);
									finish();
									return;
								}
								friend.setNickname(editText.getText().toString());
								FriendUtil.setUserHearder(friend.getWkId(), friend);
								try {
									HXFriendDBHelper.getInstance(context).insertHXFriend(friend);
									ToastUtil.showToast(context, responseBean.getMsg());
									setResult(RESULT_OK);
									finish();
								} catch (SQLException e) {
									e.printStackTrace();
								}
							} else {
								ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
							}
						} else {
							ToastUtil.showToast(context, getString(R.string.fail_access));
						}
					}
				});
			}
		}
	}
}
