/*
 * Shows the legal-person relations of the company whose id arrives as the "idCode" intent extra.
 * onCreate reads the extra, attaches an adapter to the shared item list and requests data through
 * CompanyApi.legalPersonMsg while a wait dialog is shown. The callback takes the first returned
 * record, copies its partners into item, fills the summary fields and shows the first partner's
 * details. Tapping a row shows that partner in the same detail fields. On an empty, unsuccessful
 * or failed response the empty-state layout replaces the scroll view and a toast gives the reason.
 */
package com.zj.ydy.ui.companydatail.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.hlj.view.SystemBarTintManager;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.adapter.RelevantLegalItemAdapter;
import com.zj.ydy.ui.companydatail.bean.RelevantLegalBean;
import com.zj.ydy.ui.companydatail.bean.RelevantLegalItemBean;
import com.zj.ydy.ui.companydatail.bean.RelevantLegalResponseBean;
import com.zj.ydy.ui.companydatail.http.CompanyApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 法人关联信息界面
 */
public class LegalPersonMsgActivity extends BaseActivity {

	private SweetAlertDialog dialog;
	// 查询企业ID
	private String idCode = "";
	/**
	 * Shared by the adapter and the click listener; it is cleared and refilled in place rather
	 * than replaced, so the adapter built in initView keeps seeing the current rows.
	 */
	private List<RelevantLegalItemBean> item = new ArrayList<RelevantLegalItemBean>();
	/**
	 * First record of the latest successful response; stays null until the callback sets it.
	 */
	private RelevantLegalBean bean;
	private RelevantLegalItemAdapter mAdapter;;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.legal_person_msg_layout);
		setStatusBarColor();
		getBundle();
		initView();
		// httpData needs dialog and mAdapter from initView and idCode from getBundle, so this call
		// order must be kept.
		httpData();
	}

	public void setStatusBarColor() {
		// The translucent status bar and green tint are applied only on KitKat (API 19) and later;
		// older versions keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.green);
		}
	}

	private void getBundle() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			if (mBundle.containsKey("idCode")) {
				// Without this extra idCode stays "" and is still sent with the request.
				idCode = mBundle.getString("idCode");
			}
		}
	}

	private void initView() {
		dialog = new SweetAlertDialog(context);
		mAdapter = new RelevantLegalItemAdapter(context, item);
		((NoScrollListView) findViewById(R.id.relevant_person_lv))
				.setAdapter(mAdapter);
		((NoScrollListView) findViewById(R.id.relevant_person_lv))
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes item directly, which lines up with the adapter because
						// both use the same list object.
						changeUiHandle(item.get(position));
					}
				});
	}

	/**
	 * Fills the company summary; an empty or null name is shown as "", and both counts are turned
	 * into text with String.valueOf.
	 */
	private void initData(RelevantLegalBean bean) {
		((TextView) findViewById(R.id.company_tv)).setText(TextUtils
				.isEmpty(bean.getName()) ? "" : bean.getName());
		((TextView) findViewById(R.id.credit_lost_count)).setText(String
				.valueOf(bean.getCreditLostTimes()));
		((TextView) findViewById(R.id.excuted_count)).setText(String
				.valueOf(bean.getExcutedTimes()));
	}

	/**
	 * Shows one partner's details, writing "" for any empty or null field, then moves the scroll
	 * view back to its top.
	 */
	private void changeUiHandle(RelevantLegalItemBean bean) {
		((TextView) findViewById(R.id.name_tv)).setText(TextUtils.isEmpty(bean
				.getStockName()) ? "" : bean.getStockName());
		((TextView) findViewById(R.id.position_tv)).setText(TextUtils
				.isEmpty(bean.getStockType()) ? "" : bean.getStockType());
		((TextView) findViewById(R.id.money_tv)).setText(TextUtils.isEmpty(bean
				.getShouldCapi()) ? "" : bean.getShouldCapi());
		((TextView) findViewById(R.id.percent_tv)).setText(TextUtils
				.isEmpty(bean.getStockPercent()) ? "" : bean.getStockPercent());
		// The scroll view is made focusable before fullScroll(FOCUS_UP) is called on it.
		findViewById(R.id.scrollView).setFocusable(true);
		findViewById(R.id.scrollView).setFocusableInTouchMode(true);
		((ScrollView)findViewById(R.id.scrollView)).fullScroll(View.FOCUS_UP);
	}

	private void httpData() {
		dialog.setMessage("请稍候");
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		CompanyApi.legalPersonMsg(context, idCode, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				RelevantLegalResponseBean responseBean = null;
				// errorCode -1 marks a failed request; any other value goes on to parsing.
				if (errorCode != -1) {
					try {
						responseBean = FastJsonUtil.parseObject(
								response.toString(),
								RelevantLegalResponseBean.class);
						if (responseBean != null && responseBean.isSuccess()) {
							if (responseBean.getResponse().getItem() != null
									&& responseBean.getResponse().getItem()
											.size() > 0) {
								// Only the first record is used; any further records in the
								// response are ignored.
								bean = responseBean.getResponse().getItem()
										.get(0);
								// Cleared before adding so a repeated response replaces the rows
								// instead of appending duplicates.
								item.clear();
								if (bean.getPartners() != null) {
									item.addAll(bean.getPartners());
								}
								mAdapter.notifyDataSetChanged();
								initData(bean);
								// If partners is null or empty, the detail fields keep whatever
								// the layout shows by default.
								if (item.size() > 0) {
									changeUiHandle(item.get(0));
								}
							} else {
								findViewById(R.id.big_data_empty_ll)
										.setVisibility(View.VISIBLE);
								findViewById(R.id.scrollView).setVisibility(
										View.GONE);
								ToastUtil.showToast(context, "法人信息为空");
							}
						} else {
							findViewById(R.id.big_data_empty_ll).setVisibility(
									View.VISIBLE);
							findViewById(R.id.scrollView).setVisibility(
									View.GONE);
							// getString throws JSONException when "msg" is missing; the catch
							// below takes it, so the dialog still closes.
							ToastUtil.showToast(context,
									response.getString("msg"));
						}
					} catch (Exception e) {
						// Parse and JSON errors are only logged; the views are left as they were.
						e.printStackTrace();
					}
				} else {
					findViewById(R.id.big_data_empty_ll).setVisibility(
							View.VISIBLE);
					findViewById(R.id.scrollView).setVisibility(View.GONE);
					ToastUtil.showToast(context,
							getString(R.string.fail_access));
				}
				// Reached after each branch, including a caught exception, so the wait dialog
				// opened in httpData is closed.
				dialog.dismiss();
			}
		});
	}
}
