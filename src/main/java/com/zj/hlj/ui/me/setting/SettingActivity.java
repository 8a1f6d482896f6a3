/*
 * Shows the settings menu, where each row opens a sub-settings screen, shows the push device token
 * for copying, or offers sign-out and app exit. onCreate inflates the layout; initView binds the
 * row views, and only then does initListener attach this activity as their shared click handler.
 * onClick dispatches on the clicked view's id. The exit row builds a two-item dialog. One choice
 * clears the logged-in session held in BaseApplication, preferences and the local database; the
 * other ends every activity and the process.
 */
package com.zj.hlj.ui.me.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.base.android.utils.other.SharePreferencUtils;
import com.easemob.chat.EMChatManager;
import com.zj.hlj.hx.applib.controller.HXSDKHelper;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.hx.chatuidemo.db.DbOpenHelper;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.YdyAbsWorkService;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.PublicTipWindowUtil;
import com.zj.hlj.util.StringUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UMPushUtil;
import com.zj.hlj.util.UserInfoUtil;
import com.zj.hlj.view.TipViewCallBack;
import com.zj.ydy.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private LinearLayout change_pas, back;
	private LinearLayout newMsg;
	private LinearLayout noDisturb;
	private LinearLayout chatSetting;
	private LinearLayout privateInfo;
	private LinearLayout aboutHlj;
	private LinearLayout exitSys;
	private LinearLayout account_binding_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.me_setting_activity);
		changeStatusBarColor();
		initView();
		// initListener dereferences the fields that initView assigns, so this order must be kept;
		// swapping the calls throws a NullPointerException.
		initListener();
	}

	private void initListener() {
		change_pas.setOnClickListener(this);
		newMsg.setOnClickListener(this);
		noDisturb.setOnClickListener(this);
		chatSetting.setOnClickListener(this);
		privateInfo.setOnClickListener(this);
		aboutHlj.setOnClickListener(this);
		exitSys.setOnClickListener(this);
		back.setOnClickListener(this);
		account_binding_ll.setOnClickListener(this);
		// The device-token row is not kept in a field, so it is looked up here only to attach the
		// listener.
		findViewById(R.id.deviceToken_ll).setOnClickListener(this);
	}

	private void initView() {
		change_pas = (LinearLayout) findViewById(R.id.change_pas);
		newMsg = (LinearLayout) findViewById(R.id.ll_new_msg);
		noDisturb = (LinearLayout) findViewById(R.id.ll_no_disturb);
		chatSetting = (LinearLayout) findViewById(R.id.ll_chat_setting);
		privateInfo = (LinearLayout) findViewById(R.id.ll_private_person_info);
		aboutHlj = (LinearLayout) findViewById(R.id.ll_about_hlj);
		exitSys = (LinearLayout) findViewById(R.id.ll_exit_setting);
		back = (LinearLayout) findViewById(R.id.ll_back);
		account_binding_ll = (LinearLayout) findViewById(R.id.account_binding_ll);
		// When isVerif() is false the handle_ll view is set to GONE, so it is neither shown nor
		// given layout space.
		if (!BaseApplication.isVerif()) {
			findViewById(R.id.handle_ll).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:// 返回
			finish();
			break;
		case R.id.ll_new_msg:// 新消息通知
			IntentUtil.startActivity(this, NewMsgSettingActivity.class);
			break;
		case R.id.ll_no_disturb:// 免打扰设置
			IntentUtil.startActivity(this, NoDisturbSettingActivity.class);
			break;
		case R.id.ll_chat_setting:// 聊天设置
			IntentUtil.startActivity(this, ChatSettingActivity.class);
			break;
		case R.id.ll_private_person_info:// 隐私和个人信息
			IntentUtil.startActivity(this, PrivateInfoActivity.class);
			break;
		case R.id.account_binding_ll:// 账号绑定
			IntentUtil.startActivity(this, AccountBindingActivity.class);
			break;
		case R.id.ll_about_hlj:// 关于伙联
			IntentUtil.startActivity(this, AboutHljActivity.class);
			break;
		case R.id.deviceToken_ll:
			// A null or empty token shows a toast instead of the dialog. The copy callback reads
			// the token again rather than reusing the shown value.
			if (TextUtils.isEmpty(BaseApplication.getDeviceToken())) {
				ToastUtil.showToast(this, "友盟初始化失败，请杀掉APP进程重试。");
			} else {
				PublicTipWindowUtil.showWindow(this, "友盟设备ID",
						BaseApplication.getDeviceToken(), "取消", "复制",
						new TipViewCallBack() {
							@Override
							public void onGetResult(Boolean isConfirm) {
								// Only a confirming result copies the token and toasts; the cancel
								// result does nothing.
								if (isConfirm) {
									StringUtil.copy(
											BaseApplication.getDeviceToken(),
											SettingActivity.this);
									ToastUtil.showToast(context, "已复制");
								}
							}
						});
			}
			break;
		case R.id.ll_exit_setting:// 退出应用
			exitWindow();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1000 with RESULT_OK and a non-empty order_num extra is handled. Within
		// that, a null order_state_code shows nothing, "0000" shows the success toast, and any
		// other code shows the failure toast.
		if (requestCode == 1000 && resultCode == RESULT_OK
				&& data.getExtras().containsKey("order_num")
				&& !TextUtils.isEmpty(data.getExtras().getString("order_num"))) {
			String payStatus = data.getStringExtra("order_state_code");
			if (payStatus != null) {
				if (payStatus.equals("0000")) {
					ToastUtil.showToast(context, "支付成功");
				} else {
					ToastUtil.showToast(context, "支付失败");
				}
			}
		}
	}

	/**
	 * Item order is significant: position 0 is sign-out and 1 is exit, matching the which cases in
	 * exitWindow.
	 */
	private String[] items = new String[] { "退出当前账号", "退出应用" };

	private void exitWindow() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// This runs before the switch, so the notifier is reset for both choices, even
				// when a guest picks sign-out and gets only a toast.
				HXSDKHelper.getInstance().getNotifier().reset();
				switch (which) {
				case 0: // 退出当前账号
					if (BaseApplication.getHasLogin()) {
						// The chat-server logout is called only when the "chat" preference equals
						// "yes" exactly.
						if ("yes".equals(SharePreferencUtils.getString(
								mContext, "chat"))) {
							EMChatManager.getInstance().logout();
						}
						// The alias is removed using the current user's id, so this must run
						// before setAuser(null) clears that user.
						UMPushUtil.removeAlias(context, BaseApplication
								.getAuser().getWkId());
						SharePreferencUtils.outLogin(context);
						BaseApplication.setAuser(null);
						BaseApplication.setHasLogin(false);
						UserInfoUtil.wkids.clear();
						YdyAbsWorkService.stopService();
						// The catch repeats the session clearing done above; finish() runs
						// afterwards whether or not closing the database throws.
						try {
							DbOpenHelper.getInstance(context).closeDB();
						} catch (Exception e) {
							e.printStackTrace();
							BaseApplication.setAuser(null);
							BaseApplication.setHasLogin(false);
						}
						finish();
					} else {
						ToastUtil.showToast(context, "您处于游客状态，无法进行此操作");
					}
					break;
				case 1: // 退出应用
					// MainActivity is finished through its static instance when one exists, then
					// this activity. killProcess then ends the process, so no code after it runs.
					if (MainActivity.instance != null)
						MainActivity.instance.finish();
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
				default:
					break;
				}
			}
		});
		builder.create().show();
	}
}
