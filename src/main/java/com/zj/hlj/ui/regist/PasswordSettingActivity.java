/*
 * Sets a password after a phone code has been checked, for either a new registration or a
 * forgotten password, chosen by the EXTRA_TYPE value. The finish button validates length and
 * characters first. For a forgotten password it then calls modifyPassword and sends the user to
 * the code-login screen. For registration it chains doRegister, doLogin and loginChatServer, each
 * starting the next only on success. The one ProgressDialog shown by doRegister stays up across
 * that chain and is dismissed where a step fails or at the end. The typed password is re-read from
 * the text box at each step rather than captured once.
 */
package com.zj.hlj.ui.regist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.SharePreferencUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.response.LoginResponseBean;
import com.zj.hlj.db.AuserDBHelper;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.http.login.LoginApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.manager.SharedPreferencesManager;
import com.zj.hlj.task.SaveGroupAndFriendTask;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.hlj.util.InitConfigUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONObject;

/**
 * 注册及忘记密码时设置密码界面
 */
public class PasswordSettingActivity extends BaseActivity {
	private EditText user_pwd_et;
	private Button finish;
	private CheckBox registDisplay;
	private String phone, code;
	private Boolean isFirst;
	private LinearLayout back;
	private Context context;
	private ProgressDialog dialog;
	/**
	 * Never set to false: it stays null unless doLogin finds no stored user for the phone, so
	 * MainActivity receives either null or true.
	 */
	private Boolean isSendMsg;
	//默认注册
	private int type=RegistActivity.TYPE_REGIST;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_password_activity);
		changeStatusBarColor();
		context = this;
		dialog = new ProgressDialog(this);
		// A missing extras bundle is swallowed here, leaving phone, code and isFirst unassigned.
		try {
			phone = getIntent().getExtras().getString("phone");
			code = getIntent().getExtras().getString("code");
			isFirst = getIntent().getBooleanExtra("isFirst", false);
		} catch (Exception e) {
		}
		type=getIntent().getExtras().getInt(RegistActivity.EXTRA_TYPE);
		
		user_pwd_et = (EditText) findViewById(R.id.user_pwd_et);
		registDisplay = (CheckBox) findViewById(R.id.regist_display_password);
		registDisplay
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {// 如果选中，显示密码
							// Checked uses the visible-password variation so the text shows;
							// unchecked restores text class with the password variation, which
							// masks it.
							user_pwd_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {// 否则隐藏密码
							user_pwd_et.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});
		// 当前界面仅作为注册界面和忘记密码界面重复使用
		back = (LinearLayout) findViewById(R.id.ll_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		finish = (Button) findViewById(R.id.finish);
		// Only a first-time registration relabels the button to "下一步"; every other case keeps the
		// layout's label.
		if (isFirst && type==RegistActivity.TYPE_REGIST) {
			finish.setText("下一步");
		}
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Boolean userContinue = false;
				Boolean hasEmoji = containsEmoji(user_pwd_et.getText()
						.toString());

				// Checks stop at the first failure: empty, then trimmed length outside 6 to 18,
				// then disallowed characters. For example, " abcde " trims to 5 characters and
				// fails on length, while "abc def" passes because spaces are allowed. The
				// untrimmed text is what gets sent.
				if (TextUtils.isEmpty(user_pwd_et.getText().toString())) {
					ToastUtil.showToast(PasswordSettingActivity.this,
							getString(R.string.password_null));
				} else if (!(user_pwd_et.getText().toString().trim().length() <= 18 && user_pwd_et
						.getText().toString().trim().length() >= 6)) {
					ToastUtil.showToast(PasswordSettingActivity.this,
							getString(R.string.password_length));
				} else if (hasEmoji) {
					ToastUtil.showToast(context, "密码不能含有特殊字符");
				} else if (type == RegistActivity.TYPE_REGIST) {
					doRegister();
				} else if (type == RegistActivity.TYPE_FORGET) {
					ServiceApi.modifyPassword(PasswordSettingActivity.this,
							phone, user_pwd_et.getText().toString(), code,
							new IApiCallBack() {
								@Override
								public void onGetResult(String requestUrl,
										JSONObject response, int errorCode) {
									// An errorCode of -1 means the request failed. Otherwise only
									// errorcode "00" counts as success; a missing errorcode stays
									// "" and is reported as a wrong code.
									if (errorCode != -1) {
										String errorcode = "";
										try {
											errorcode = response
													.getString("errorcode");
										} catch (Exception e) {
										}
										if (errorcode.equals("00")) {
											ToastUtil
													.showToast(
															PasswordSettingActivity.this,
															"修改成功,请重新登录");
											// CLEAR_TOP closes any activities above an existing
											// login screen, returning the user there to sign in
											// with the new password.
											IntentUtil
													.startActivity(
															PasswordSettingActivity.this,
															PhoneCodeLoginActivity.class,
															Intent.FLAG_ACTIVITY_CLEAR_TOP);
										} else {
											ToastUtil
													.showToast(
															PasswordSettingActivity.this,
															"验证码错误");
										}
									} else {
										ToastUtil
												.showToast(
														PasswordSettingActivity.this,
														"修改失败");
									}
								}
							});
				}
			}
		});

	}

	/**
	 * 检测是否有emoji表情
	 */
	public static boolean containsEmoji(String source) {
		// Scans UTF-16 chars in order and returns true at the first one outside the allowed set;
		// an empty string returns false.
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否为普通(非Emoji)字符
	 * 
	 * @param codePoint
	 *            比较的单个字符
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// True means allowed: NUL, tab, LF, CR, 0x20 to 0xD7FF, or 0xE000 to 0xFFFD. Surrogate
		// halves (0xD800 to 0xDFFF) fall outside every range. So U+1F600, stored as two
		// surrogates, makes containsEmoji return true.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
				|| (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	private void doRegister() {
		dialog.setMessage("注册中...");
		// Touching outside cannot dismiss the dialog, so it stays up until a later step dismisses
		// it.
		dialog.setCanceledOnTouchOutside(false);
		if (!dialog.isShowing()) {
			dialog.show();
		}

		ServiceApi.register(context, phone, user_pwd_et.getText().toString(),
				code, new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						ResponseBean responseBean = FastJsonUtil.parseObject(
								response.toString(), ResponseBean.class);
						// On success the dialog is left showing for doLogin. On failure it is
						// dismissed and the toast shows the server message, or fail_access when
						// parsing returned null.
						if (responseBean != null && responseBean.isSuccess()) {
							// 不打开页面,发起登录请求
							doLogin();
							return;
						} else {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							ToastUtil
									.showToast(
											PasswordSettingActivity.this,
											(responseBean != null ? responseBean
													.getMsg() : getString(R.string.fail_access)));
						}
					}
				});
	}

	private void doLogin() {
		LoginApi.login(PasswordSettingActivity.this, phone,
				user_pwd_et.getText().toString(), new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						if (errorCode != -1) {
							LoginResponseBean loginResponseBean = FastJsonUtil
									.parseObject(response.toString(),
											LoginResponseBean.class);
							if (loginResponseBean != null
									&& loginResponseBean.getResponse() != null) {
								// The user is stored globally first, because the preference writes
								// and the chat login below read it back through getAuser.
								BaseApplication.setAuser(loginResponseBean
										.getResponse());
								SharePreferencUtils.setString(context,
										"username", phone);
								SharePreferencUtils.setString(context,
										"password", user_pwd_et.getText()
												.toString());
								SharedPreferencesManager preferencesManager = new SharedPreferencesManager(
										context);
								preferencesManager
										.setUserName(
												BaseApplication.getAuser()
														.getMobile())
										.setPassword(
												BaseApplication.getAuser()
														.getPsw())
										.setAutoLogin(1).commit();
								// The lookup must run before insertAuser, or the phone would
								// always be found. Only a phone with no stored row sets isSendMsg
								// to true. Database errors are only printed, so the login still
								// continues.
								try {
									if (AuserDBHelper.getInstance(context)
											.getAuserByMobile(phone) == null) {
										isSendMsg = true;
									}
								} catch (SQLException e1) {
									e1.printStackTrace();
								}
								try {
									AuserDBHelper.getInstance(context)
											.insertAuser(
													loginResponseBean
															.getResponse());
								} catch (SQLException e) {
									e.printStackTrace();
								}
								InitConfigUtil
										.initConfigData(
												context,
												(BaseApplication) getApplication());
								// Passes the wkId and psw from the server's response, not the
								// typed phone and password.
								loginChatServer(BaseApplication.getAuser()
										.getWkId(), BaseApplication.getAuser()
										.getPsw());
							} else {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								ToastUtil
										.showToast(context,
												loginResponseBean != null ? loginResponseBean
														.getMsg()
														: "获取个人数据失败");
							}
						} else {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							ToastUtil.showToast(context,
									getString(R.string.fail_access));
						}
					}
				});
	}

	private void loginChatServer(final String username, final String password) {
		// An empty id or password stops the chain here with a toast.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			ToastUtil.showToast(context, "请重新登录！");
			return;
		}
		// These callbacks post their toasts and the group/friend save through runOnUiThread.
		EMChatManager.getInstance().login(username, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				EMChatManager.getInstance().updateCurrentUserNick(
						BaseApplication.getAuser().getName());
				BaseApplication.getInstance().setUserName(username);
				BaseApplication.getInstance().setPassword(password);
				try {
					// Loading conversations and saving the server blacklist must both succeed. Any
					// exception dismisses the dialog, shows a toast and returns before navigation.
					EMChatManager.getInstance().loadAllConversations();

					List<String> usernames = EMContactManager.getInstance()
							.getBlackListUsernamesFromServer();
					EMContactManager.getInstance().saveBlackList(usernames);

				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							ToastUtil.showToast(context, "登录失败: 加载会话或黑名单失败");
						}
					});
					return;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SaveGroupAndFriendTask.getInstance(context)
								.saveGroupAndFriend();
					}
				});
				// Only registration opens MainActivity with isSendMsg; then RESULT_OK is set and
				// this screen closes.
				if (type== RegistActivity.TYPE_REGIST) {
					startActivity(new Intent(context, MainActivity.class)
							.putExtra("isSendMsg", isSendMsg));
				}

				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				PasswordSettingActivity.this.setResult(Activity.RESULT_OK);
				finish();
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// The activity stays open after a chat-server failure, so the user remains on this
				// screen.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(context, "登录聊天服务器失败");
					}
				});
			}
		});
	}

}
