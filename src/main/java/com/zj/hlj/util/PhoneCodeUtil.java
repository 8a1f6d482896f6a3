/*
 * Shows a "sending code" dialog, asks ServiceApi to send an SMS verification code, and then runs a
 * 60-second resend countdown on the view passed in. getInstance must run before getCode, because
 * getCode uses the static context and dialog it sets. A Timer thread lowers the shared time field
 * once per second and posts a message to handler. The handler calls refreshverifyResend on the
 * handler's own thread to redraw the view. When time reaches zero the view is re-enabled as a
 * "重新发送" (resend) button and the timer is cancelled.
 */
package com.zj.hlj.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.ydy.R;
import com.zj.ydy.ui.wallet.WalletGetCodeActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 获取短信验证码Util
 */
public class PhoneCodeUtil {
	/**
	 * The context and dialog are static and shared by every caller; each new context passed to
	 * getInstance replaces both.
	 */
	private static Context mContext;
	private static PhoneCodeUtil util = null;
	private static SweetAlertDialog dialog;
	private Timer timer;
	/**
	 * The view that gets the countdown; it is set on each getCode call, so only the latest
	 * caller's view updates.
	 */
	private View v = null;
	/**
	 * Seconds left in the countdown; it is written on the timer thread and read on the handler
	 * thread.
	 */
	private int time = 0;

	/**
	 * Returns the shared instance. When the caller's context differs from the stored one, the
	 * context is replaced and a new dialog is created, so toasts and the dialog follow the latest caller.
	 */
	public static PhoneCodeUtil getInstance(Context context) {
		if (util == null) {
			util = new PhoneCodeUtil();
		}
		if (mContext != context) {
			mContext = context;
			dialog = new SweetAlertDialog(mContext);
		}
		return util;
	}

	/**
	 * A new Timer is made on every call, because a cancelled Timer cannot schedule again.
	 */
	public void getCode(final View v, String phone) {
		this.v = v;
		timer = new Timer();
		dialog.setMessage("正在获取验证码");
		dialog.setCanceledOnTouchOutside(false);
		if (dialog != null) {
			dialog.show();
		}
		ServiceApi.code(mContext, phone, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				try {
					// An errorCode of -1 means the request failed; otherwise "00" in the
					// response's errorcode field means the code was sent.
					if (errorCode != -1) {
						if ("00".equals(response.getString("errorcode"))) {
							ToastUtil.showToast(mContext, "验证码已发送至您的手机");
							time = 60;
							// Redraws at once with 60 so the view turns disabled before the first
							// tick, one second later.
							refreshverifyResend();
							TimerTask task = new TimerTask() {
								public void run() {
									time = time - 1;
									// 需要做的事:发送消息
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
									// At zero the task cancels itself. The handler's redraw then
									// sees zero and cancels the whole timer.
									if (time == 0) {
										cancel();
									}
								}
							};
							// The first run is after 1000 ms and then every 1000 ms, so 60 → 0
							// takes about 60 seconds.
							timer.schedule(task, 1000, 1000);
						} else {
							ToastUtil.showToast(mContext, response.getString("msg"));// （后台返回）
						}
					} else {
						ToastUtil.showToast(mContext, mContext.getString(R.string.fail_access));
					}
					// The dialog is dismissed on success, on an error message and on a failed
					// request alike.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void destroyTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	private void refreshverifyResend() {
		if (v != null) {
			// A Button is also a TextView, so a Button enters both instanceof blocks. The TextView
			// block runs last and its text wins.
			if (time == 0) {
				timer.cancel();
				if (v instanceof Button) {
					v.setEnabled(true);
					((Button) v).setText("重新发送");
					((Button) v).setTextColor(Color
							.parseColor("#ffffff"));
				}

				if (v instanceof TextView) {
					v.setEnabled(true);
					((TextView) v).setText("重新发送");
					// In WalletGetCodeActivity the text colour is left as it is; elsewhere it is
					// set to white.
					if (!(mContext instanceof WalletGetCodeActivity)) {
						((TextView) v).setTextColor(Color
								.parseColor("#ffffff"));
					}
				}
			} else {
				if (v instanceof Button) {
					v.setEnabled(false);
					((Button) v).setTextColor(Color
							.parseColor("#929292"));
					((Button) v).setText(String.format("%ss重新发送", String.valueOf(time)));
				}

				if (v instanceof TextView) {
					v.setEnabled(false);
					// In WalletGetCodeActivity the view shows only the seconds, e.g. "42s";
					// elsewhere it shows "42s重新发送" in grey.
					if (mContext instanceof WalletGetCodeActivity) {
						((TextView) v). setText(String.format("%ss", String.valueOf(time)));
					} else {
						((TextView) v).setTextColor(Color
								.parseColor("#929292"));
						((TextView) v). setText(String.format("%ss重新发送", String.valueOf(time)));
					}
				}
			}
		}
	}

	/**
	 * Built with no Looper argument, so it handles messages on the thread that created the
	 * instance.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			refreshverifyResend();
		}
	};

}
