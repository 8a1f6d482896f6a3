/*
 * Collects the fields of a new tender project, validates them and submits them through
 * TenderApi.tenderIssue. The region and category pickers run as separate activities. onClick
 * records which field is being chosen in SELECT_AREA_CODE or SELECT_TYPE_CODE, and selectArea or
 * selectClass then passes that field's current selection and candidate list to the picker.
 * onActivityResult reads the same code to decide which list pair and TextView receive the result.
 * Text and pictures for the introduction and bid requirement sections come back from
 * EditCreateContentActivity, and a "00" response finishes the activity with RESULT_OK.
 */
package com.zj.ydy.ui.tender;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.bigkoo.pickerview.TimePickerView;
import com.zj.hlj.bean.enterprise.ProviderList;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.DatePickDialogUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.StringUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.ChooseServerAreaActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeActivity;
import com.zj.ydy.ui.enterprise.bean.HttpServerTypeBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaLocalBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布项目
 */
public class CreateTenderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Records which area field the area picker is serving: 1 is the project region (mArea_tv), 2
	 * is claim_service_area_tv and 3 is claim_area_tv. While it is still -1 selectArea does
	 * nothing. onClick sets it before launching the picker and onActivityResult reads it again, so
	 * it must not change between launch and result.
	 */
	private int SELECT_AREA_CODE = -1;
	/**
	 * Plays the same role for the category picker: 1 targets mTv_class, 2 targets claim_type_tv,
	 * and -1 means no category row has been clicked yet.
	 */
	private int SELECT_TYPE_CODE = -1;

	/**
	 * These are request codes for the two picker activities. They differ from EDIT_CONTENT_CODE1/2
	 * (0x101 and 0x102, that is 257 and 258), so onActivityResult can tell all four results apart.
	 */
	private final int GOTO_CHOOSE_AREA = 100;
	private final int GOTO_CHOOSE_CLASS = 200;

	private EditText name_et;// 项目名称
	private TextView mArea_tv;// 项目区域
	private EditText adress_et;// 项目地址
	private EditText money_et;// 项目金额
	private TextView date_tv;// 项目截止日
	private TextView mTv_class;// 服务类别
	private EditText claim_money_et;// 资金要求
	private TextView claim_service_area_tv;// 项目要求
	private TextView claim_area_tv;// 项目要求
	private TextView claim_type_tv; // 项目要求
	private EditText principal_name_et;// 负责人
	private EditText principal_contact_et;// 负责人联系方式
	private EditText check_money_et;// 保证金

	private TextView mTv_toEdit1;// 编辑提示1
	private TextView mTv_toEdit2;// 编辑提示2

	private SweetAlertDialog dialog;// 显示loading

	/**
	 * Filled by the editor's result through clear and addAll, handed back to the editor when it
	 * reopens, and turned into arrays on submit.
	 */
	private ArrayList<String> mPic1 = new ArrayList<String>();// 项目图片
	private ArrayList<String> mPic2 = new ArrayList<String>();// 投标要求图片
	/**
	 * Stays null until the matching editor returns a "content" extra; commit refuses to submit
	 * while either content is empty.
	 */
	private String mContent1;// 项目介绍内容
	private String mContent2;// 投标要求内容
	private DatePickDialogUtil mDialogUtil;// 日期选择对话框
	private TimePickerView timePickerView1;// 截止日期选择

	private static final int EDIT_CONTENT_CODE1 = 0X101;// 编辑内容请求码1
	private static final int EDIT_CONTENT_CODE2 = 0X102;// 编辑内容请求码2

	/**
	 * Each area target keeps two lists: the chosen ServerAreaBean entries and the
	 * ServerAreaLocalBean list returned by the picker, and both are sent back on the next launch.
	 * The area* pair serves target 1, areaClaim* serves target 2 and claimCompany* serves target
	 * 3.
	 */
	public List<ServerAreaBean> areaChooseList = new ArrayList<ServerAreaBean>();
	public List<ServerAreaLocalBean> areaList = new ArrayList<ServerAreaLocalBean>();

	public List<ServerAreaBean> areaClaimChooseList = new ArrayList<ServerAreaBean>();
	public List<ServerAreaLocalBean> areaClaimList = new ArrayList<ServerAreaLocalBean>();

	public List<ServerAreaBean> claimCompanyAreaList = new ArrayList<ServerAreaBean>();
	public List<ServerAreaLocalBean> claimCompanyList = new ArrayList<ServerAreaLocalBean>();

	/**
	 * Uses the same pairing for categories: class* serves SELECT_TYPE_CODE 1 and claimType* serves
	 * 2.
	 */
	public List<HttpServerTypeBean> classChooseList = new ArrayList<HttpServerTypeBean>();
	public List<HttpServerTypeBean> classList = new ArrayList<HttpServerTypeBean>();
	public List<HttpServerTypeBean> claimTypeChooseList = new ArrayList<HttpServerTypeBean>();
	public List<HttpServerTypeBean> claimTypeList = new ArrayList<HttpServerTypeBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_tender_layout);
		changeStatusBarColor();
		// initView has to run first because the money watcher added in initListener dereferences
		// money_et, which initView assigns.
		initView();
		initListener();
	}

	private void initListener() {

		findViewById(R.id.claim_service_area_ll).setOnClickListener(this);
		findViewById(R.id.claim_select_area_ll).setOnClickListener(this);
		findViewById(R.id.claim_type_ll).setOnClickListener(this);

		findViewById(R.id.choose_class_ll).setOnClickListener(this);

		findViewById(R.id.conscribe_Rl).setOnClickListener(this);
		findViewById(R.id.apply_Rl).setOnClickListener(this);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.choose_time_ll).setOnClickListener(this);
		findViewById(R.id.creat_tv).setOnClickListener(this);
		findViewById(R.id.btn_ensure).setOnClickListener(this);
		findViewById(R.id.select_area_ll).setOnClickListener(this);

		// Only afterTextChanged does work; it caps the typed amount after every edit.
		money_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				Double amount = 0D;
				// Text that cannot be parsed, such as a lone ".", counts as 0 and is left as
				// typed.
				if (!TextUtils.isEmpty(editable)) {
					try {
						amount = Double.parseDouble(editable.toString());
					} catch (Exception e) {
						amount = 0D;
					}
					// Anything above 999999 is replaced with 999999 and the cursor moves to the
					// end. setText fires the watcher again, but 999999 is not greater than 999999,
					// so the recursion stops after one pass.
					if (amount > 999999) {
						ToastUtil.showToast(CreateTenderActivity.this.context, "\u9879\u76ee\u91d1\u989d\u8fc7\u5927");
						money_et.setText("999999");
						money_et.setSelection("999999".length());
					}
				}
			}
		});
	}

	private void initView() {
		dialog = new SweetAlertDialog(context);
		mDialogUtil = new DatePickDialogUtil(context);
		name_et = (EditText) findViewById(R.id.name_et);
		adress_et = (EditText) findViewById(R.id.adress_et);
		money_et = (EditText) findViewById(R.id.money_et);
		date_tv = (TextView) findViewById(R.id.date_tv);
		mTv_class = (TextView) findViewById(R.id.tv_class);
		claim_money_et = (EditText) findViewById(R.id.claim_money_et);
		claim_service_area_tv = (TextView) findViewById(R.id.claim_service_area_tv);
		claim_area_tv = (TextView) findViewById(R.id.claim_area_tv);
		claim_type_tv = (TextView) findViewById(R.id.claim_type_tv);
		principal_name_et = (EditText) findViewById(R.id.principal_name_et);
		principal_contact_et = (EditText) findViewById(R.id.principal_contact_et);
		check_money_et = (EditText) findViewById(R.id.check_money_et);
		findViewById(R.id.principal_ll).setVisibility(View.VISIBLE);
		mArea_tv = (TextView) findViewById(R.id.area_tv);

		// The company label shows the first provider's company, and a null list shows fallback
		// text instead. inssue reads the same list again and refuses to submit when it is null.
		List<ProviderList> providerList = BaseApplication.getAuser().getProviderList();
		if (providerList != null) {
			((TextView) findViewById(R.id.tv_company)).setText(providerList.get(0).getCompany());
		} else {
			((TextView) findViewById(R.id.tv_company)).setText("\u6570\u636e\u6709\u8bef");
		}

		((TextView) findViewById(R.id.claim_tv)).setText("\u6295\u6807\u4f01\u4e1a\u8981\u6c42\uff08\u975e\u5fc5\u586b\uff09");

		mTv_toEdit1 = (TextView) findViewById(R.id.tv_toEdit1);
		mTv_toEdit1.setText("\u8bf7\u586b\u5199\u9879\u76ee\u4ecb\u7ecd");
		mTv_toEdit2 = (TextView) findViewById(R.id.tv_toEdit2);
		mTv_toEdit2.setText("\u8bf7\u586b\u5199\u6295\u6807\u8981\u6c42");

		((TextView) findViewById(R.id.tv_range)).setText("\u9879\u76ee\u4ecb\u7ecd");
		((TextView) findViewById(R.id.tv_condition)).setText("\u6295\u6807\u8981\u6c42");
		// Filters run in array order: lengthfilter limits the digits after the dot, then the
		// length filter caps the field at 10 characters.
		money_et.setFilters(new InputFilter[] { lengthfilter, new InputFilter.LengthFilter(10) });

		// A single filter instance is shared by the name and address fields. It caps both at 50
		// characters and shows a toast only when a non-empty insertion meets a field that already
		// holds exactly 50. An insertion that would overflow from 48 characters is truncated by
		// super.filter without a toast.
		InputFilter infilter = new InputFilter.LengthFilter(50) {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (source.length() > 0 && dest.length() == 50) {
					Toast.makeText(context, "\u4e0d\u80fd\u8d85\u8fc750\u5b57", Toast.LENGTH_LONG).show();
				}
				return super.filter(source, start, end, dest, dstart, dend);
			}

		};

		adress_et.setFilters(new InputFilter[] { infilter });
		name_et.setFilters(new InputFilter[] { infilter });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		// The title-bar action and the bottom button both lead to the same validation and submit
		// path.
		case R.id.creat_tv:
		case R.id.btn_ensure:
			commit();
			break;
		case R.id.select_area_ll:
			// The code must be set before selectArea, which reads it to pick the lists and
			// maxCount.
			SELECT_AREA_CODE = 1;
			selectArea();
			break;
		case R.id.choose_time_ll:
			showTimeView();
			break;

		case R.id.choose_class_ll:
			SELECT_TYPE_CODE = 1;
			selectClass();
			break;
		case R.id.conscribe_Rl:
			skipToEditContent1();
			break;
		case R.id.apply_Rl:
			skipToEditContent2();
			break;

		case R.id.claim_service_area_ll:// 服务区域
			SELECT_AREA_CODE = 2;
			selectArea();
			break;

		case R.id.claim_select_area_ll:
			SELECT_AREA_CODE = 3;
			selectArea();
			break;

		case R.id.claim_type_ll:
			SELECT_TYPE_CODE = 2;
			selectClass();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the picker lazily on first use and reuses it afterwards, so it keeps the last chosen
	 * date between openings.
	 */
	private void showTimeView() {
		if (timePickerView1 != null) {
			timePickerView1.show();
		} else {
			timePickerView1 = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date, View v) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd", Locale.getDefault());
					// The date is shown as yyyy-MM-dd, the exact prefix that stringToLong expects
					// when it parses date_tv on submit.
					date_tv.setTextColor(Color.parseColor("#999999"));
					date_tv.setText(sdf.format(date));
				}
			}).setType(new boolean[] { true, true, true, false, false, false }).setRangDate(Calendar.getInstance(), null).build();
			timePickerView1.show();
		}
	}

	/**
	 * Converts a yyyy-MM-dd string to epoch milliseconds at 23:59:59 of that day in the default
	 * time zone, so the deadline covers the whole chosen day. If parsing fails, it logs the error
	 * and returns 0.
	 */
	private long stringToLong(String strTime) {
		String formatStr = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr, Locale.getDefault());
		Date date = null;
		long lon = 0;
		strTime += " 23:59:59";
		try {
			date = simpleDateFormat.parse(strTime);
			if (date != null) {
				lon = date.getTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lon;
	}

	/**
	 * Opens the editor with the current text and pictures so earlier input is kept, and the result
	 * comes back under EDIT_CONTENT_CODE1. commit also calls this when the introduction is
	 * missing.
	 */
	private void skipToEditContent1() {
		Bundle bundle = new Bundle();
		bundle.putString("content", mContent1);
		bundle.putString("page", "\u9879\u76ee\u4ecb\u7ecd");
		bundle.putString("title1", "\u9879\u76ee\u4ecb\u7ecd");
		bundle.putString("title2", "\u4e0a\u4f20\u9879\u76ee\u4ecb\u7ecd\u5185\u5bb9\u56fe\u7247");
		bundle.putStringArrayList("pic", mPic1);
		IntentUtil.startActivityForResult(context, EditCreateContentActivity.class, EDIT_CONTENT_CODE1, bundle);
	}

	/**
	 * Mirrors skipToEditContent1 for the bid requirements, using mContent2, mPic2 and
	 * EDIT_CONTENT_CODE2.
	 */
	private void skipToEditContent2() {
		Bundle bundle2 = new Bundle();
		bundle2.putString("content", mContent2);
		bundle2.putString("page", "\u6295\u6807\u8981\u6c42");
		bundle2.putString("title1", "\u6295\u6807\u8981\u6c42");
		bundle2.putString("title2", "\u4e0a\u4f20\u6295\u6807\u8981\u6c42\u5185\u5bb9\u56fe\u7247");
		bundle2.putStringArrayList("pic", mPic2);
		IntentUtil.startActivityForResult(context, EditCreateContentActivity.class, EDIT_CONTENT_CODE2, bundle2);
	}

	private void selectArea() {
		// A guard: onClick always sets the code first, so this skips only calls made before any
		// area row was clicked.
		if (SELECT_AREA_CODE != -1) {
			ArrayList<ServerAreaBean> cList = new ArrayList<ServerAreaBean>();
			if (SELECT_AREA_CODE == 1) {
				cList.addAll(areaChooseList);
			}
			if (SELECT_AREA_CODE == 2) {
				cList.addAll(areaClaimChooseList);
			}
			if (SELECT_AREA_CODE == 3) {
				cList.addAll(claimCompanyAreaList);
			}

			// the list is wrapped in a raw list so it can travel as a parcelable list extra
			ArrayList chooseParcels = new ArrayList();
			chooseParcels.add(cList);

			// This is the candidate list for the same target, returned by the picker earlier and
			// wrapped the same way as the chosen list.
			ArrayList<ServerAreaLocalBean> lList = new ArrayList<ServerAreaLocalBean>();
			if (SELECT_AREA_CODE == 1) {
				lList.addAll(areaList);
			}
			if (SELECT_AREA_CODE == 2) {
				lList.addAll(areaClaimList);
			}
			if (SELECT_AREA_CODE == 3) {
				lList.addAll(claimCompanyList);
			}
			ArrayList listParcels = new ArrayList();
			listParcels.add(lList);
			Bundle aBundle = new Bundle();
			aBundle.putParcelableArrayList("hasChooseList", chooseParcels);
			aBundle.putParcelableArrayList("areaList", listParcels);
			// Limits how many areas may be chosen: one for the project region and target 2, up to
			// five for target 3.
			if (SELECT_AREA_CODE == 1 || SELECT_AREA_CODE == 2) {
				aBundle.putInt("maxCount", 1);
			} else if (SELECT_AREA_CODE == 3) {
				aBundle.putInt("maxCount", 5);
			} else{
				aBundle.putInt("maxCount", -1);
			}
			IntentUtil.startActivityForResult(context, ChooseServerAreaActivity.class, GOTO_CHOOSE_AREA, aBundle);
		}
	}

	/**
	 * Works like selectArea for service categories but sets no maxCount and uses the keys
	 * hasSelectList and typeList.
	 */
	private void selectClass() {
		if (SELECT_TYPE_CODE != -1) {
			ArrayList<HttpServerTypeBean> cList = new ArrayList<HttpServerTypeBean>();
			if (SELECT_TYPE_CODE == 1) {
				cList.addAll(classChooseList);
			}
			if (SELECT_TYPE_CODE == 2) {
				cList.addAll(claimTypeChooseList);
			}

			ArrayList chooseParcels = new ArrayList();
			chooseParcels.add(cList);

			ArrayList<HttpServerTypeBean> lList = new ArrayList<HttpServerTypeBean>();
			if (SELECT_TYPE_CODE == 1) {
				lList.addAll(classList);
			}
			if (SELECT_TYPE_CODE == 2) {
				lList.addAll(claimTypeList);
			}
			ArrayList listParcels = new ArrayList();
			listParcels.add(lList);
			Bundle aBundle = new Bundle();
			aBundle.putParcelableArrayList("hasSelectList", chooseParcels);
			aBundle.putParcelableArrayList("typeList", listParcels);
			IntentUtil.startActivityForResult(context, ChooseServerTypeActivity.class, GOTO_CHOOSE_CLASS, aBundle);
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure with a toast. Where the field is
	 * an EditText it also requests focus; a missing text section opens its editor instead. The
	 * bidder requirement fields and the deposit are not checked, and inssue runs only when every
	 * check passes.
	 */
	private void commit() {
		if (TextUtils.isEmpty(name_et.getText().toString())) {
			ToastUtil.showToast(context, "\u9879\u76ee\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\u54e6~");
			name_et.requestFocus();
		} else if (TextUtils.isEmpty(mArea_tv.getText().toString())) {
			ToastUtil.showToast(context, "\u9879\u76ee\u533a\u57df\u4e0d\u80fd\u4e3a\u7a7a\u54e6~");
		} else if (TextUtils.isEmpty(adress_et.getText().toString())) {
			ToastUtil.showToast(context, "\u9879\u76ee\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a\u54e6~");
			adress_et.requestFocus();
		} else if (TextUtils.isEmpty(money_et.getText().toString()) || !StringUtil.isAmount(money_et.getText().toString())) {
			ToastUtil.showToast(context, "\u9879\u76ee\u91d1\u989d\u4e0d\u80fd\u4e3a\u7a7a\u54e6~");
			money_et.requestFocus();
		} else if (Double.valueOf(money_et.getText().toString()) > 100000) {
			ToastUtil.showToast(context, "\u9879\u76ee\u91d1\u989d\u4e0d\u5f97\u8d85\u8fc710\u4ebf\u5143");
			money_et.requestFocus();
		} else if (TextUtils.isEmpty(mTv_class.getText().toString())) {
			ToastUtil.showToast(context, "\u670d\u52a1\u7c7b\u522b\u4e0d\u80fd\u4e3a\u7a7a\u54e6~");
		} else if (TextUtils.isEmpty(date_tv.getText().toString())) {
			ToastUtil.showToast(context, "\u9879\u76ee\u622a\u6b62\u65e5\u4e0d\u80fd\u4e3a\u7a7a\u54e6~");
			date_tv.requestFocus();
		} else if (TextUtils.isEmpty(mContent1)) {
			ToastUtil.showToast(context, "\u4ecb\u7ecd\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\u54e6~");
			skipToEditContent1();
		} else if (TextUtils.isEmpty(mContent2)) {
			ToastUtil.showToast(context, "\u6295\u6807\u8981\u6c42\u4e0d\u80fd\u4e3a\u7a7a\u54e6~");
			skipToEditContent2();
		} else if (TextUtils.isEmpty(principal_name_et.getText().toString())) {
			ToastUtil.showToast(context, "\u8d1f\u8d23\u4eba\u4e0d\u80fd\u4e3a\u7a7a\u54e6~");
			principal_name_et.requestFocus();
		} else if (TextUtils.isEmpty(principal_contact_et.getText().toString())) {
			ToastUtil.showToast(context, "\u8d1f\u8d23\u4eba\u8054\u7cfb\u65b9\u5f0f\u4e0d\u80fd\u4e3a\u7a7a\u54e6~");
			principal_contact_et.requestFocus();
		} else {
			inssue();
		}
	}

	/**
	 * Reads all fields, shows the loading dialog and sends one tenderIssue request. The callback
	 * closes the activity on success and always clears the dialog.
	 */
	private void inssue() {
		List<ProviderList> providerList = BaseApplication.getAuser().getProviderList();
		if (providerList == null) {
			// 没有提供商对象
			ToastUtil.showToast(context, "\u62b1\u6b49,\u6570\u636e\u9519\u8bef");
			return;
		}
		String name = name_et.getText().toString();
		String area = mArea_tv.getText().toString();
		String address = adress_et.getText().toString();
		// A unit suffix is appended to the amount before sending. demandCapital gets the same
		// suffix even when claim_money_et is empty, so the optional capital is never sent as an
		// empty string.
		String money = money_et.getText().toString() + "万人民币";
		String date = date_tv.getText().toString();

		String demandCapital = claim_money_et.getText().toString() + "万人民币";
		String demandArea = claim_service_area_tv.getText().toString();
		String demandAddress = claim_area_tv.getText().toString();
		String demandServiceCategary = claim_type_tv.getText().toString();
		String projectLeader = principal_name_et.getText().toString();
		String leaderContact = principal_contact_et.getText().toString();

		// A blank deposit is sent as "0", and otherwise the trimmed text is sent.
		String s = TextUtils.isEmpty(check_money_et.getText().toString().trim()) ? "0" : check_money_et.getText().toString().trim();

		String str_class = mTv_class.getText().toString();
		// On a parse failure stringToLong returns 0, and that value is sent as the deadline.
		long time = stringToLong(date);
		String[] introducePicStrs = mPic1.toArray(new String[mPic1.size()]);
		String[] claimPicStrs = mPic2.toArray(new String[mPic2.size()]);
		dialog.setMessage(getString(R.string.data_commit));
		// The user can dismiss the dialog by touching outside it, which does not cancel the
		// request; the callback still handles the response.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The single region string travels as a one-element array, and the company comes from the
		// same first provider shown in initView.
		TenderApi.tenderIssue(this, name, providerList.get(0).getCompany(), new String[] { area }, address, money, mContent1, mContent2, time, introducePicStrs, claimPicStrs, BaseApplication.getIdCode(), str_class, demandCapital, demandArea, demandAddress, demandServiceCategary, projectLeader, leaderContact, s, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// An errorCode of -1 skips reading the response, so no toast is shown, but the
				// dialog is still dismissed below.
				if (errorCode != -1) {
					try {
						String code = response.getString("errorcode");
						// Only "00" sets RESULT_OK and finishes. Any other code shows the server
						// message and keeps the form open for another attempt.
						if ("00".equals(code)) {// 成功
							ToastUtil.showToast(CreateTenderActivity.this, response.getString("msg"));

							CreateTenderActivity.this.setResult(RESULT_OK);
							CreateTenderActivity.this.finish();
						} else {
							ToastUtil.showToast(CreateTenderActivity.this, response.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
				// The isShowing check covers the case where the user already dismissed the dialog
				// by touching outside.
				if (CreateTenderActivity.this.dialog.isShowing()) {
					CreateTenderActivity.this.dialog.dismiss();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the extras actually present overwrite the stored pictures or text, so a missing key
		// keeps the earlier value.
		if (requestCode == EDIT_CONTENT_CODE1 && resultCode == RESULT_OK && data.getExtras() != null) {
			if (data.getExtras().containsKey("pic")) {
				mPic1.clear();
				mPic1.addAll(data.getStringArrayListExtra("pic"));
			}
			if (data.getExtras().containsKey("content")) {
				mContent1 = data.getStringExtra("content");
			}
			// The indicator switches to "has content" when either pictures or text exist, and the
			// prompt text is hidden in that case.
			if (mPic1.size() <= 0 && TextUtils.isEmpty(mContent1)) {
				mTv_toEdit1.setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.iv_has_content1)).setImageResource(R.drawable.nocontent_icon);
			} else {
				mTv_toEdit1.setVisibility(View.GONE);
				((ImageView) findViewById(R.id.iv_has_content1)).setImageResource(R.drawable.hascontent_icon);
			}
		}

		if (requestCode == EDIT_CONTENT_CODE2 && resultCode == RESULT_OK && data.getExtras() != null) {
			if (data.getExtras().containsKey("pic")) {
				mPic2.clear();
				mPic2.addAll(data.getStringArrayListExtra("pic"));
			}
			if (data.getExtras().containsKey("content")) {
				mContent2 = data.getStringExtra("content");
			}
			if (mPic2.size() <= 0 && TextUtils.isEmpty(mContent2)) {
				mTv_toEdit2.setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.iv_has_content2)).setImageResource(R.drawable.nocontent_icon);
			} else {
				mTv_toEdit2.setVisibility(View.GONE);
				((ImageView) findViewById(R.id.iv_has_content2)).setImageResource(R.drawable.hascontent_icon);
			}
		}
		// Unwraps the chosen categories from index 0 of the outer list, which mirrors the wrapping
		// in selectClass, stores them for the active target and shows the names joined by commas.
		// For example, names A and B show as "A,B". An empty list shows "", which commit treats as
		// missing for target 1.
		if (requestCode == GOTO_CHOOSE_CLASS && resultCode == RESULT_OK) {
			if (data.getExtras() != null && data.getExtras().containsKey("hasSelectList")) {
				ArrayList arrayList = data.getExtras().getParcelableArrayList("hasSelectList");
				List<HttpServerTypeBean> mlist = (List) arrayList.get(0);
				if (SELECT_TYPE_CODE == 1) {
					classChooseList.clear();
					classChooseList.addAll(mlist);
				}
				if (SELECT_TYPE_CODE == 2) {
					claimTypeChooseList.clear();
					claimTypeChooseList.addAll(mlist);
				}

				String str = "";
				for (int i = 0; i < mlist.size(); i++) {
					if (i == mlist.size() - 1) {
						str += mlist.get(i).getCategoryName();
					} else {
						str += (mlist.get(i).getCategoryName() + ",");
					}
				}
				if (SELECT_TYPE_CODE == 1) {
					mTv_class.setText(str);
				}
				if (SELECT_TYPE_CODE == 2) {
					claim_type_tv.setText(str);
				}
			}

			// The returned candidate list is kept so the next selectClass call can reopen the
			// picker with it.
			if (data.getExtras() != null && data.getExtras().containsKey("arrayTypeList")) {
				ArrayList arrayList = data.getExtras().getParcelableArrayList("arrayTypeList");
				if (SELECT_TYPE_CODE == 1) {
					classList.clear();
					classList.addAll((List) arrayList.get(0));
				}
				if (SELECT_TYPE_CODE == 2) {
					claimTypeList.clear();
					claimTypeList.addAll((List) arrayList.get(0));
				}
			}

		}

		// Handles area results the same way as categories, joining getProvince values. Target 1
		// feeds mArea_tv, which commit requires, while targets 2 and 3 are optional bidder
		// requirements.
		if (requestCode == GOTO_CHOOSE_AREA && resultCode == RESULT_OK) {
			if (data.getExtras() != null && data.getExtras().containsKey("hasChooseList")) {
				ArrayList arrayList = data.getExtras().getParcelableArrayList("hasChooseList");
				List<ServerAreaBean> mList = (List) arrayList.get(0);
				if (SELECT_AREA_CODE == 1) {
					areaChooseList.clear();
					areaChooseList.addAll(mList);
				}
				if (SELECT_AREA_CODE == 2) {
					areaClaimChooseList.clear();
					areaClaimChooseList.addAll(mList);
				}
				if (SELECT_AREA_CODE == 3) {
					claimCompanyAreaList.clear();
					claimCompanyAreaList.addAll(mList);
				}
				String str = "";
				for (int i = 0; i < mList.size(); i++) {
					if (i == mList.size() - 1) {
						str += mList.get(i).getProvince();
					} else {
						str += (mList.get(i).getProvince() + ",");
					}
				}
				if (SELECT_AREA_CODE == 1) {
					mArea_tv.setText(str);
				}
				if (SELECT_AREA_CODE == 2) {
					claim_service_area_tv.setText(str);
				}
				if (SELECT_AREA_CODE == 3) {
					claim_area_tv.setText(str);
				}
			}
			// The returned candidate list is stored per target for the next selectArea launch.
			if (data.getExtras() != null && data.getExtras().containsKey("areaList")) {
				ArrayList arrayList = data.getExtras().getParcelableArrayList("areaList");
				if (SELECT_AREA_CODE == 1) {
					areaList.clear();
					areaList.addAll((List) arrayList.get(0));
				}
				if (SELECT_AREA_CODE == 2) {
					areaClaimList.clear();
					areaClaimList.addAll((List) arrayList.get(0));
				}
				if (SELECT_AREA_CODE == 3) {
					claimCompanyList.clear();
					claimCompanyList.addAll((List) arrayList.get(0));
				}
			}
		}
	}

	// limits the amount to one decimal place
	InputFilter lengthfilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// An empty source means a deletion, which is always let through.
			if (!"".equals(source.toString())) {
				String[] splitArray = dest.toString().split("\\.");
				if (splitArray.length > 1) {
					String dotValue = splitArray[1];
					int diff = dotValue.length() + 1 - 2;
					if (diff > 0) {
						return source.subSequence(start, end - diff);
					}
				}
			}
			// Returning null keeps the inserted text unchanged.
			return null;
		}
	};

}
