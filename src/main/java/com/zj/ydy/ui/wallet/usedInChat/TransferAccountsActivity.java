/*
 * Screen for sending money to a chat contact: the recipient id and name arrive as intent extras,
 * the amount field is kept to a valid money format as the user types, and tapping the transfer
 * button stores the amount and opens EditPasswordDialog for a result. A RESULT_OK from that dialog
 * passes the password, amount and memo to AppToPayApi.sendMoney, whose reply comes back through
 * onGetResult. On an "00" errorcode, or when onResume finds the static WXPayIsOK flag set, a
 * TransferExt describing the transfer is broadcast and the screen closes. Both success paths read
 * the money field, so the button click must set it before either one runs.
 */
package com.zj.ydy.ui.wallet.usedInChat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.bean.chat.TransferExt;
import com.zj.hlj.http.pay.AppToPayApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.EditInputFilter;
import com.zj.ydy.R;
import com.zj.ydy.ui.wallet.EditPasswordDialog;

import org.json.JSONObject;

/**
 * 转账
 */
public class TransferAccountsActivity extends BaseActivity implements View.OnClickListener, IApiCallBack{

	private LinearLayout back;
	private EditText moneyEt,memoEt;// 交易金额、备注
	private Button transfer_accounts;
	private Context context;
	private String toChatUsername;
	private String toName;
	private InputMethodManager inputMethodManager;
	private double num;
	/**
	 * Static flag that onResume reads and clears; when it is true on resume, the transfer is
	 * reported with the static serial as its payment serial number.
	 */
	public static Boolean WXPayIsOK = false;
	/**
	 * Request code for the password dialog, matched in onActivityResult.
	 */
	public static int EDIT_PSW = 100;
	public static String serial;
	/**
	 * Amount text used by both success paths and parsed with Double.valueOf before sending; it is
	 * taken from the amount field when the transfer button is tapped.
	 */
	String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transfer_accounts);
		changeStatusBarColor();

		// The extras are optional. A missing key leaves toChatUsername or toName null, and that
		// null then goes into the TransferExt and into the sendMoney call.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("userId")) {
				toChatUsername = getIntent().getStringExtra("userId");
			}

			if (bundle.containsKey("toName")) {
				toName = getIntent().getStringExtra("toName");
			}
		}

		context = this;

		initView();

		setListener();
	}

	private void initView() {
		back = findViewById(R.id.ll_back);
		moneyEt = findViewById(R.id.money_et);
		// Each keystroke passes through EditInputFilter with 999999 before onTextChanged runs; the
		// decimal-place and leading-zero rules below act after it.
		InputFilter[] filters = {new EditInputFilter(999999)}; // 限制输入金额
		moneyEt.setFilters(filters);
		memoEt = findViewById(R.id.memoEt);
		transfer_accounts = findViewById(R.id.transfer_accounts);

		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		moneyEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// The button state follows the text as typed, before any correction below. Each
				// setText in the corrections fires this listener again with the corrected text,
				// which updates the button once more.
				setButtonStyle(s);
				if (s.toString().contains(".")) {
					// Keeps at most two digits after the point. For "12.345" the point is at index
					// 2 and 6-1-2 = 3 digits follow, so the text becomes its first 2+3 = 5 chars,
					// "12.34", with the cursor at the end.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						moneyEt.setText(s);
						moneyEt.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." with the cursor placed after it.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					moneyEt.setText(s);
					moneyEt.setSelection(2);
				}

				// A leading zero may only be followed by a point: "05" is cut back to "0", while
				// "0.5" is left alone.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						moneyEt.setText(s.subSequence(0, 1));
						moneyEt.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset before use so that a later resume does not broadcast the same transfer
		// again.
		if(WXPayIsOK) {
			WXPayIsOK = false;
			TransferExt transferExt = new TransferExt();
			transferExt.setFromName(BaseApplication.getAuser().getName());
			transferExt.setFromWkid(BaseApplication.getAuser().getWkId());
			transferExt.setToWkid(toChatUsername);
			transferExt.setToName(toName);
			transferExt.setType(1);
			transferExt.setNote(memoEt.getText().toString().trim());
			transferExt.setMoney(money);
			transferExt.setPaymentSerialNumber(serial);
			Intent intent = new Intent();
			intent.putExtra("transferExt", transferExt);
			// This uses the same broadcast action and extra key as onGetResult, so a receiver sees
			// both success paths alike.
			Intent in = new Intent("com.yq.yh.wallet.binding.toast.broadcast");
			in.putExtra("transferExt", transferExt);
			context.sendBroadcast(in);
			this.finish();
		}
	}

	private void setListener() {
		back.setOnClickListener(this);
		transfer_accounts.setOnClickListener(this);
	}

	/**
	 * Enables the button only for non-empty text that parses to a positive number. For example,
	 * "0.01" enables it, while "0" or "0." disables it. The parse result is kept in num.
	 */
	private void setButtonStyle(CharSequence s) {
		try {
			num = Double.valueOf(s.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (s.length() > 0 && num > 0) {
			transfer_accounts.setTextColor(Color.parseColor("#ffffff"));
			transfer_accounts.setEnabled(true);
			transfer_accounts.setBackgroundResource(R.drawable.login_button_bg);
		} else {
			transfer_accounts.setTextColor(Color.parseColor("#a7b3c3"));
			transfer_accounts.setEnabled(false);
			transfer_accounts.setBackgroundResource(R.drawable.login_new_draw);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:// 返回
				this.finish();
				break;
			case R.id.transfer_accounts:// 立即转账
				hideSoftKeyboard();
				// The amount is captured now because the password dialog returns later, and
				// onActivityResult parses this stored text rather than the field.
				money = moneyEt.getText().toString().trim();
				startActivityForResult(new Intent(context, EditPasswordDialog.class), EDIT_PSW);
				break;

		}
	}

	void hideSoftKeyboard() {
		// Hiding is skipped when the window's soft input mode is already the hidden state, and it
		// needs a focused view to supply the window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
		// An errorCode of -1 is shown as a network failure; any other code reads errorcode and msg
		// from the JSON body.
		if (errorCode == -1) {
			ToastUtil.showToast(context, "网络连接失败，请检查网络");
		} else {
			try {
				if ("00".equals(response.getString("errorcode"))) {
					TransferExt transferExt = new TransferExt();
					transferExt.setFromName(BaseApplication.getAuser().getName());
					transferExt.setFromWkid(BaseApplication.getAuser().getWkId());
					transferExt.setToWkid(toChatUsername);
					transferExt.setToName(toName);
					transferExt.setType(1);
					transferExt.setNote(memoEt.getText().toString().trim());
					transferExt.setMoney(money);
					// On success the server's msg field becomes the payment serial number.
					transferExt.setPaymentSerialNumber(response.getString("msg"));
					Intent intent = new Intent("com.yq.yh.wallet.binding.toast.broadcast");
					intent.putExtra("transferExt", transferExt);
					context.sendBroadcast(intent);
					this.finish();
				} else {
					ToastUtil.showToast(context, response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The progress dialog is closed after every reply, whether it failed, succeeded or threw.
		if (DialogUtil.isProgressDialogShowing()) {
			DialogUtil.closeProgressDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Money is sent only after the password dialog is confirmed; a cancelled dialog does
			// nothing. If the stored money text does not parse, Double.valueOf throws, the
			// exception is caught and no request is sent.
			if (requestCode == EDIT_PSW && resultCode == RESULT_OK) {
				String passWord = data.getStringExtra("psw");
				double moneyNum1 = Double.valueOf(money);
				String memoStr;
				if (!TextUtils.isEmpty(memoEt.getText().toString().trim())) {
					memoStr = memoEt.getText().toString().trim();
				} else {
					memoStr = "";
				}
				AppToPayApi.sendMoney(context, toChatUsername, moneyNum1, memoStr, passWord, this);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
