/*
 * Form for recording a new group fund entry with a subject, an amount, a handler, optional remarks
 * and a direction chosen from a two-item dialog. Save checks the first three fields, shows a
 * progress dialog and sends the entry through GroupApi.addGroupAccount with the current user's id
 * and the comId from the intent. On success it returns RESULT_OK with the chosen "type" to the
 * caller and finishes. AccountsActivity then uses that type to flag the matching list.
 */
package com.zj.hlj.ui.group.accounts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.adapter.circle.SendDymicImageAdapter;
import com.zj.hlj.http.group.GroupApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.EditInputFilter;
import com.zj.ydy.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

public class AccountsAdministrationActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout back, ll_type;
	private EditText project, money, people, advice;
	private TextView preservation, changeType;
	private SendDymicImageAdapter adapter;
	private Context context;
	private Bundle bundle;
	private String comId = "";
	/**
	 * When the handler receives a message whose what equals this value, it calls commitProposal
	 * again.
	 */
	private static int COMMIT_NOTICE_CODE = 100;// 提交记账
	/**
	 * Also the selected index of the type dialog, the value sent to the server and the "type"
	 * returned to the caller.
	 */
	private int type = 0; // 0:支出 ；1：收入
	/**
	 * US symbols make the decimal separator '.', so the formatted text parses back with
	 * Double.valueOf. With "#.00", 0.5 becomes ".50" and then 0.5, and 12.3 becomes "12.30" and
	 * then 12.3.
	 */
	private DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));// 设置保留位数

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.accounts_administration_activity);
		changeStatusBarColor();
		getBundle();
		initView();
	}

	private void getBundle() {
		bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("comId")) {
			comId = bundle.getString("comId");
		}
	}

	private void initView() {
		context = this;
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		back = (LinearLayout) findViewById(R.id.ll_back);
		preservation = (TextView) findViewById(R.id.accounts_preservation);
		changeType = (TextView) findViewById(R.id.accounts_type);
		project = (EditText) findViewById(R.id.accounts_project);
		money = (EditText) findViewById(R.id.accounts_money);
		InputFilter[] filters = { new EditInputFilter(999999) };
		money.setFilters(filters);
		people = (EditText) findViewById(R.id.accounts_pepole);
		advice = (EditText) findViewById(R.id.accounts_advice);

		ll_type.setOnClickListener(this);
		back.setOnClickListener(this);
		changeType.setOnClickListener(this);
		preservation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, including back and type clicks, but only the save branch uses them.
		String sendProject = project.getText().toString().trim();
		String sendMoney = money.getText().toString().trim();
		String sendPeople = people.getText().toString().trim();
		String sendAdvice = advice.getText().toString().trim();
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.ll_type:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final String[] sex = { "支出", "收入" };
			// Passing type preselects the current choice. The tapped index becomes both the label
			// and the new type.
			builder.setSingleChoiceItems(sex, type, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					changeType.setText(sex[which]);
					type = which;
					dialog.dismiss();
				}
			});
			builder.show();
			break;

		// 保存
		case R.id.accounts_preservation:
			// Checks run in order, and only the first empty field gets a toast. Remarks may be
			// left blank.
			if (TextUtils.isEmpty(sendProject)) {
				ToastUtil.showToast(this, "请输入标题！");
			} else if (TextUtils.isEmpty(sendMoney)) {
				ToastUtil.showToast(this, "请输入金额！");
			} else if (TextUtils.isEmpty(sendPeople)) {
				ToastUtil.showToast(this, "请输入经办人！");
			} else {
				sendDynamic();
			}
			break;

		}
	}

	private void sendDynamic() {
		DialogUtil.showProgressDialog(this, "正在发布记账...");
		commitProposal();
	}

	/**
	 * Lets a Message with what COMMIT_NOTICE_CODE submit the current form again.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == COMMIT_NOTICE_CODE) {
				commitProposal();
			}
		}

	};

	/**
	 * Re-reads the fields instead of taking them as arguments, so the handler can call it with no
	 * input of its own.
	 */
	private void commitProposal() {
		String sendProject = project.getText().toString().trim();
		String sendPeople = people.getText().toString().trim();
		String sendAdvice = advice.getText().toString().trim();
		double sendMoney = 0;
		// An empty amount is sent as 0. Otherwise the value is rounded to two decimals through df
		// before sending.
		if (!TextUtils.isEmpty(money.getText().toString().trim())) {
			sendMoney = Double.valueOf(df.format(Double.valueOf(money.getText().toString().trim())));
		}
		GroupApi.addGroupAccount(context, BaseApplication.getAuser().getWkId(), comId, sendProject, sendPeople, type,
				sendMoney, sendAdvice, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// The progress dialog is closed before any outcome is checked, so it closes on
				// both failure and success.
				DialogUtil.closeProgressDialog();
				// An errorCode of -1 marks a network failure and shows the fail_access string.
				if (errorCode == -1) {
					ToastUtil.showToast(context, getResources().getString(R.string.fail_access));
				} else {
					if (response != null) {
						try {
							String code = response.getString("errorcode");
							if (code != null && code.equalsIgnoreCase("00")) {
								ToastUtil.showToast(context, "发布成功！");
								// The launching intent is reused to carry "type" back to
								// AccountsActivity's onActivityResult.
								Intent intent = getIntent();
								Bundle bundle = new Bundle();
								bundle.putInt("type", type);
								intent.putExtras(bundle);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								ToastUtil.showToast(context, response.getString("msg"));
							}
						} catch (Exception e) {
						}
					}
				}
			}
		});
	}
}
