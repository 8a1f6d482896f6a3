/*
 * Shows a screen for editing one text value, set up from the launching intent's extras. onCreate
 * reads the extras first, because intView and intData branch on KEY, drive and type. In drive
 * mode, confirming hands the trimmed text back to the caller through setResult and makes no
 * request. Otherwise it sends ACTION, KEY and the new value to MyInfoApi.alterMyInfo under the
 * current user's wkId, and finishes when the call succeeds. maxLeng is shared between intData and
 * the TextWatcher and drives the remaining-characters counter.
 */
package com.zj.hlj.ui.me.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.zj.hlj.http.myinfo.MyInfoApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.MaxByteLengthEditText;
import com.zj.ydy.R;

import org.json.JSONObject;

public class HZDEditActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout back;
	private InputMethodManager inputMethodManager;
	private TextView title_tv;
	private EditText content_tv;
	private MaxByteLengthEditText name_edittext;
	private TextView confirm_tv;
	private SweetAlertDialog dialog;
	/**
	 * These string fields start empty, so an extra missing from the bundle leaves a non-null
	 * default for calls like KEY.equals("name").
	 */
	private String ACTION = "";
	private String KEY = "";
	private String VALUE = "";
	private String title = "";
	private TextView textLenght;
	private LinearLayout textLenghtLin;
	/**
	 * When true, the screen shows a length counter, and confirming returns the text to the caller
	 * instead of calling the server.
	 */
	private Boolean drive = false;
	private String type = "";
	/**
	 * The counter's limit. intData sets it to 500 or 2000 in drive mode; outside drive mode the
	 * counter is hidden.
	 */
	private int maxLeng = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hzd_edit_layout);
		changeStatusBarColor();
		// Must run before intView, which picks the visible editor from KEY.
		getBundle();
		intView();
		setListener();
		intData();
	}

	/**
	 * Each extra is copied only when its key is present, so absent keys keep the field defaults.
	 */
	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("action")) {
				ACTION = getIntent().getExtras().getString("action");
			}
			if (bundle.containsKey("key")) {
				KEY = getIntent().getExtras().getString("key");
			}
			if (bundle.containsKey("value")) {
				VALUE = getIntent().getExtras().getString("value");
			}
			if (bundle.containsKey("title")) {
				title = getIntent().getExtras().getString("title");
			}
			if (bundle.containsKey("drive")) {
				drive = getIntent().getExtras().getBoolean("drive", false);
			}
			if (bundle.containsKey("type")) {
				type = getIntent().getStringExtra("type");
			}

		}
	}

	/**
	 * Builds the progress dialog used by onClick, then sets content_tv's length filter, text and
	 * title from drive and type.
	 */
	private void intData() {
		dialog = new SweetAlertDialog(this);
		dialog.setMessage("正在修改...");
		dialog.setCanceledOnTouchOutside(true);

		if (drive) {
			textLenghtLin.setVisibility(View.VISIBLE);
			// Example: with type "price_detail", maxLeng and the filter are both 500, so 120 typed
			// characters show 380 on the counter.
			if ("price_detail".equals(type)) {
				maxLeng = 500;
				// The filter is set before setText, so a VALUE longer than the limit is cut to it
				// as it is shown.
				content_tv.setFilters(new InputFilter[] { new LengthFilter(500) });
				content_tv.setText(VALUE);
				title_tv.setText("费用说明");
			} else if ("item_trip".equals(type)) {
				maxLeng = 2000;
				content_tv.setFilters(new InputFilter[] { new LengthFilter(2000) });
				content_tv.setText(VALUE);
				title_tv.setText("行程安排");
			} else if ("tours_detail".equals(type)) {
				maxLeng = 2000;
				content_tv.setFilters(new InputFilter[] { new LengthFilter(2000) });
				content_tv.setText(VALUE);
				title_tv.setText("出行必读");
			} else {
				maxLeng = 2000;
				content_tv.setFilters(new InputFilter[] { new LengthFilter(2000) });
				content_tv.setText(VALUE);
				title_tv.setText("添加一段文字");
			}
		} else {
			// Outside drive mode the counter is hidden, input is capped at 30 characters and the
			// title comes from the extra; the title "年龄" also switches to a numeric keyboard.
			textLenghtLin.setVisibility(View.GONE);
			content_tv.setFilters(new InputFilter[] { new LengthFilter(30) });
			content_tv.setText(VALUE);
			title_tv.setText(title);
			if ("年龄".equals(title)) {
				content_tv.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
		}

	}

	private void setListener() {
		confirm_tv.setOnClickListener(this);
		back.setOnClickListener(this);
		content_tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Remaining = maxLeng minus current length. setListener runs before intData, so
				// the setText of VALUE there already fills in the counter.
				textLenght.setText(String.valueOf(maxLeng - s.length()));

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

	private void intView() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		title_tv = (TextView) findViewById(R.id.title_tv);
		confirm_tv = (TextView) findViewById(R.id.confirm_tv);
		content_tv = (EditText) findViewById(R.id.content_tv);
		textLenght = (TextView) findViewById(R.id.text);
		textLenghtLin = (LinearLayout) findViewById(R.id.text_lenght_lin);
		back = (LinearLayout) findViewById(R.id.ll_back);
		name_edittext = (MaxByteLengthEditText) findViewById(R.id.name_edittext);

		// The two editors are exclusive: key "name" uses name_edittext and every other key uses
		// content_tv. onClick reads the same one.
		if (KEY.equals("name")) {
			name_edittext.setVisibility(View.VISIBLE);
			content_tv.setVisibility(View.GONE);
		} else {
			name_edittext.setVisibility(View.GONE);
			content_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏软键盘
	 */
	void hideSoftKeyboard() {
		// Keyboard hiding is skipped when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN;
		// the focus check avoids asking a null view for its window token.
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (this.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(this
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.confirm_tv:
			// For the title "签名" the empty check is skipped, so a blank value can be submitted.
			if ("签名".equals(title)) {
			} else {
				// This check reads the editor that is visible for the current field.
				if (TextUtils.isEmpty((KEY.equals("name") ? name_edittext.getText().toString()
						: content_tv.getText().toString()).trim())) {
					ToastUtil.showToast(this, "内容不能为空");
					return;
				}
			}

			// Drive mode returns the trimmed content_tv text as the "value" extra with RESULT_OK
			// and does not touch the server.
			if (drive) {
				Intent intent = new Intent();
				intent.putExtra("value", content_tv.getText().toString().trim());
				setResult(RESULT_OK, intent);
				hideSoftKeyboard();
				finish();
			} else {
				// The isShowing check keeps a second tap from showing the dialog twice.
				if (!dialog.isShowing())
					dialog.show();
				// VALUE is replaced by the trimmed text of whichever editor intView made visible.
				if (KEY.equals("name")) {
					VALUE = name_edittext.getText().toString().trim();
				} else {
					VALUE = content_tv.getText().toString().trim();
				}

				MyInfoApi.alterMyInfo(this, "EditPersonalInfo", BaseApplication
						.getAuser().getWkId(), ACTION, KEY, VALUE,
						new IApiCallBack() {

							@Override
							public void onGetResult(String requestUrl,
									JSONObject response, int errorCode) {
								// On errorCode -1 nothing happens: the dialog stays up and the
								// screen stays open. Any other code toasts, dismisses and
								// finishes.
								if (errorCode != -1) {
									ToastUtil.showToast(HZDEditActivity.this,
											"修改成功");
									dialog.dismiss();
									HZDEditActivity.this.finish();
								}
							}
						});
			}

			break;
		}

	}
}
