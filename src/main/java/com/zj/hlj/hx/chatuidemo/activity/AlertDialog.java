/*
 * Dialog-styled activity started with startActivityForResult to confirm an action; intent extras
 * set the message, hide the title, show the cancel button and relabel OK. Only the OK button sets
 * RESULT_OK; cancel and back finish with the default RESULT_CANCELED, which callers treat as a
 * refusal.
 */
package com.zj.hlj.hx.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zj.ydy.R;

/**
 * 对话框样式的提示/确认页。extras：msg 内容；titleIsCancel 为 true 时不显示标题；
 * cancel 为 true 时显示取消按钮；determine 确定按钮文字。点确定返回 RESULT_OK
 */
public class AlertDialog extends BaseActivity {
	private TextView mTextView;
	private Button mButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		mTextView = (TextView) findViewById(R.id.alert_message);
		mButton = (Button) findViewById(R.id.btn_cancel);

		String msg = getIntent().getStringExtra("msg");
		String determine = getIntent().getStringExtra("determine");
		boolean isCanceTitle = getIntent().getBooleanExtra("titleIsCancel", false);
		boolean isCanceShow = getIntent().getBooleanExtra("cancel", false);

		if (msg != null) {
			mTextView.setText(msg);
		}
		if (isCanceTitle) {
			findViewById(R.id.title).setVisibility(View.GONE);
		}
		if (isCanceShow) {
			// The cancel button is only ever made visible here, so without the extra it keeps its
			// layout visibility.
			mButton.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(determine)) {
			((Button) findViewById(R.id.btn_ok)).setText(determine);
		}
	}

	/**
	 * setResult must come before finish so the caller's onActivityResult receives RESULT_OK.
	 */
	public void ok(View view) {
		setResult(RESULT_OK);
		finish();
	}

	public void cancel(View view) {
		finish();
	}
}
