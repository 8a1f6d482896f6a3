/*
 * Builds a recruitment project from a form, with regions and service categories picked on chooser
 * screens, two rich-text sections written in a shared editor screen, and a final validated network
 * submit through ConscribeApi. Before each chooser launch, onClick sets SELECT_AREA_CODE or
 * SELECT_TYPE_CODE, and onActivityResult reads the same field to decide which list pair and which
 * label receive the result. So the code must be set before every launch. The two editor sessions
 * are told apart only by request code, with their text and pictures kept in mContent1/mPic1 and
 * mContent2/mPic2. commit validates fields in a fixed order and calls inssue only when all checks
 * pass; inssue turns the chosen date into end-of-day milliseconds and closes the screen on a
 * success code.
 */
package com.zj.ydy.ui.conscribe;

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
import com.zj.ydy.ui.conscribe.http.ConscribeApi;
import com.zj.ydy.ui.enterprise.ChooseServerAreaActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeActivity;
import com.zj.ydy.ui.enterprise.bean.HttpServerTypeBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaLocalBean;
import com.zj.ydy.ui.tender.EditCreateContentActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布招募活动
 */
public class CreateConscribeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the region chooser; onActivityResult matches it against this value and the
     * three other request codes, so each must stay distinct.
     */
    private final int GOTO_CHOOSE_AREA = 100; // 选择区域
    private final int GOTO_CHOOSE_CLASS = 200; // 选择服务类别
    /**
     * Request codes for the two editor sessions; both open EditCreateContentActivity, and only
     * this code tells onActivityResult which content and picture pair to overwrite.
     */
    private static final int EDIT_CONTENT_CODE1 = 259; // 进入富文本编辑页面请求码1
    private static final int EDIT_CONTENT_CODE2 = 260; // 进入富文本编辑页面请求码2
    private EditText name_et;//项目名称
    private EditText adress_et;//项目地址
    private EditText money_et;//项目金额（万人民币）
    private EditText claim_money_et;//报名条件
    private TextView date_tv;//项目结束时间
    private TextView claim_service_area_tv;//推送服务机构区域
    private TextView claim_area_tv;//报名企业区域
    private TextView claim_type_tv;//服务机构类别
    private TextView mArea_tv;//区域选择
    private TimePickerView timePickerView1;//时间选选择控件
    private TextView mTv_class;//服务类别
    private SweetAlertDialog dialog;
    private TextView mTv_toEdit1;
    private TextView mTv_toEdit2;

    /**
     * Left unchanged after selectArea runs, so the value set by the last click also routes the
     * returned result; -1 makes selectArea do nothing, and values other than 1 to 3 store nothing.
     */
    private int SELECT_AREA_CODE = -1; //1：行政区域选择；2：服务机构区域选择；3：报名企业区域选择；默认值为-1
    /**
     * Works like SELECT_AREA_CODE for selectClass and the category result; only 1 and 2 are
     * handled.
     */
    private int SELECT_TYPE_CODE = -1; //1：服务类别；2：服务机构类别；默认值为-1

    /**
     * Each area target keeps two lists: the chosen entries, which fill its label, and the region
     * list the chooser returned under "areaList", which is handed back on the next launch; results
     * replace both wholesale and are never merged.
     */
    public List<ServerAreaBean> areaChooseList = new ArrayList<>(); // 区域已选列表
    public List<ServerAreaLocalBean> areaList = new ArrayList<>(); // 用来返回区域列表给服务对象
    public List<ServerAreaBean> areaClaimChooseList = new ArrayList<>(); // 招募区域已选列表
    public List<ServerAreaLocalBean> areaClaimList = new ArrayList<>(); // 招募用来返回区域列表给服务对象
    public List<ServerAreaBean> claimCompanyAreaList = new ArrayList<>(); // 报名企业区域已选列表
    public List<ServerAreaLocalBean> claimCompanyList = new ArrayList<>(); // 报名企业用来返回区域列表给服务对象
    /**
     * Category lists follow the same pairing, with the candidate list read back under the
     * "arrayTypeList" key.
     */
    public List<HttpServerTypeBean> classChooseList = new ArrayList<>(); // 类型已选列表
    public List<HttpServerTypeBean> classList = new ArrayList<>(); // 用来返回类型列表给服务对象
    public List<HttpServerTypeBean> claimTypeChooseList = new ArrayList<>(); // 服务机构类型已选列表
    public List<HttpServerTypeBean> claimTypeList = new ArrayList<>(); // 用来返回类型列表给服务对象

    private DatePickDialogUtil mDialogUtil;
    /**
     * Index 1 belongs to the 招募范围 editor (EDIT_CONTENT_CODE1) and index 2 to the 报名条件 editor; the
     * content strings stay null until the matching editor returns.
     */
    private ArrayList<String> mPic1 = new ArrayList<>();// 装富文本编辑页面返回的图片集合1
    private ArrayList<String> mPic2 = new ArrayList<>();// 装富文本编辑页面返回的图片集合2
    private String mContent1; // 富文本编辑页面返回的内容1
    private String mContent2; // 富文本编辑页面返回的内容2

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView; Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.create_tender_layout);
        changeStatusBarColor();
        // initView must run first because initListener attaches a watcher to money_et, which stays
        // null until initView looks it up.
        initView();
        initListener();

    }

    /*****************************
     * 初始化事件
     *************************************************/
    private void initListener() {
        findViewById(R.id.claim_service_area_ll).setOnClickListener(this);
        findViewById(R.id.claim_select_area_ll).setOnClickListener(this);
        findViewById(R.id.claim_type_ll).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_page_title)).setText("发布招募项目");
        findViewById(R.id.conscribe_Rl).setOnClickListener(this);
        findViewById(R.id.apply_Rl).setOnClickListener(this);
        findViewById(R.id.choose_class_ll).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.choose_time_ll).setOnClickListener(this);
        findViewById(R.id.creat_tv).setOnClickListener(this);
        findViewById(R.id.btn_ensure).setOnClickListener(this);
        findViewById(R.id.select_area_ll).setOnClickListener(this);

        // Caps the amount while typing; this cap is looser than the 100000 check in commit, which
        // is the one that blocks submission.
        money_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is left alone, so clearing the field never triggers the cap.
                if (!TextUtils.isEmpty(s)) {
                    Double aDouble;
                    try {
                        aDouble = Double.parseDouble(s.toString());
                    } catch (Exception e) {
                        // Text that cannot be parsed counts as zero and so never triggers the cap.
                        aDouble = 0.00;
                    }
                    // setText inside afterTextChanged fires this watcher again, but on that pass
                    // the value equals 999999 and is not greater, so the recursion ends after one
                    // round.
                    if (aDouble > 999999) {
                        ToastUtil.showToast(context, "项目金额不能超过10亿");
                        money_et.setText("999999");
                        // setText moves the caret to the start; this puts it back at the end so
                        // the user can keep typing.
                        money_et.setSelection("999999".length());
                    }
                }
            }
        });
    }

    /******************* 初始化控件 *************************/
    private void initView() {
        dialog = new SweetAlertDialog(context);
        mDialogUtil = new DatePickDialogUtil(context);
        name_et = (EditText) findViewById(R.id.name_et);
        adress_et = (EditText) findViewById(R.id.adress_et);
        money_et = (EditText) findViewById(R.id.money_et);
        date_tv = (TextView) findViewById(R.id.date_tv);
        claim_money_et = (EditText) findViewById(R.id.claim_money_et);
        claim_service_area_tv = (TextView) findViewById(R.id.claim_service_area_tv);
        claim_area_tv = (TextView) findViewById(R.id.claim_area_tv);
        claim_type_tv = (TextView) findViewById(R.id.claim_type_tv);
        mArea_tv = (TextView) findViewById(R.id.area_tv);
        mTv_class = (TextView) findViewById(R.id.tv_class);
        ((TextView) findViewById(R.id.claim_tv)).setText("报名企业要求（非必填）");
        mTv_toEdit1 = (TextView) findViewById(R.id.tv_toEdit1);
        mTv_toEdit1.setText("请填写招募范围");
        mTv_toEdit2 = (TextView) findViewById(R.id.tv_toEdit2);
        mTv_toEdit2.setText("请填写报名条件");

        // Shows the first provider's company name, which inssue also sends; a null list shows a
        // failure text in its place.
        List<ProviderList> providerList = BaseApplication.getAuser().getProviderList();
        if (providerList != null) {
            ((TextView) findViewById(R.id.tv_company)).setText(providerList.get(0).getCompany());
        } else {
            ((TextView) findViewById(R.id.tv_company)).setText("数据获取失败");
        }


        //限制小数位数（最多一位）及总长度（最多10位）
        money_et.setFilters(new InputFilter[]{lengthfilter, new InputFilter.LengthFilter(10)});
    }

    /**
     * Limits digits after the decimal point by looking at the existing text (dest), not at the
     * cursor position. Example: dest "12.3" gives diff 0, so typing "4" passes. Dest "12.34" gives
     * diff 1, so a one-character insert is cut to nothing, even if it goes into the integer part.
     */
    InputFilter lengthfilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source means a deletion or replacement with nothing, and it is always
            // accepted.
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            // String.split drops trailing empty pieces, so "12." gives one element and the first
            // digit after the point is accepted.
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                // diff equals the current count of fractional digits minus one, which is the
                // number of characters to cut from the end of the insert.
                int diff = dotValue.length() + 1 - 2;
                if (diff > 0) {
                    // Keeps only the leading part of the insert; returning null elsewhere accepts
                    // the source unchanged.
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };

    @Override
    public void onClick(View v) {
        // conscribe_Rl opens the 招募范围 editor and apply_Rl opens the 报名条件 editor; the area and
        // category rows set their selector code just before launching.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.creat_tv:
            // The title-bar action and the bottom button share the same submit path.
            case R.id.btn_ensure:
                commit();
                break;
            case R.id.select_area_ll:// 项目区域
                SELECT_AREA_CODE = 1;
                selectArea();
                break;
            case R.id.choose_time_ll:// 截止时间
                showTimeView();
                break;
            case R.id.choose_class_ll:
                SELECT_TYPE_CODE = 1;
                selectClass();
                break;
            case R.id.conscribe_Rl:
                skipToEditApply();
                break;
            case R.id.apply_Rl:
                skipToEditRange();
                break;
            case R.id.claim_service_area_ll:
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
        }
    }

    /**************************** 时间选择器 *************************/
    private void showTimeView() {
        // The picker is built once and reused, so reopening it keeps the last chosen date.
        if (timePickerView1 != null) {
            timePickerView1.show();
        } else {
            timePickerView1 = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    // The label gets a grey color once a date is filled in; commit only checks
                    // that the text is not empty.
                    date_tv.setTextColor(Color.parseColor("#999999"));
                    date_tv.setText(sdf.format(date));

                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                    .setRangDate(Calendar.getInstance(), null)//起始日期为今天
                    .build();
            timePickerView1.show();
        }
    }

    /******************* 将时间转换成long型数值 **********************/
    private long stringToLong(String strTime) {
        // Stays 0 when parsing fails, so a bad date string is sent as time 0 and no error is
        // raised.
        long timeStamp = 0;
        // Appending the last second of the day makes the deadline cover the whole chosen day in
        // the device's time zone.
        String strCloumn = strTime + " 23:59:59";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = sdf.parse(strCloumn);
            if (date != null) {
                timeStamp = date.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /******************** 跳转到富文本编辑页面 ***********************/
    private void skipToEditApply() {
        // Passes the current text and pictures so the editor opens with earlier work; the same
        // keys are read back in onActivityResult.
        Bundle bundle = new Bundle();
        bundle.putString("content", mContent1);
        bundle.putString("page", "招募范围");
        bundle.putString("title1", "招募范围");
        bundle.putString("title2", "上传招募范围内容图片");
        bundle.putStringArrayList("pic", mPic1);
        IntentUtil.startActivityForResult(context, EditCreateContentActivity.class, EDIT_CONTENT_CODE1, bundle);
    }

    /*********************** 判断启动服务区域选择页的的类型码 ********************/
    private void selectArea() {
        // Copies into fresh lists so the chooser never gets references to this activity's own
        // lists.
        if (SELECT_AREA_CODE != -1) {
            //已选列表
            ArrayList<ServerAreaBean> cList = new ArrayList<>();
            if (SELECT_AREA_CODE == 1) {
                cList.addAll(areaChooseList);
            }
            if (SELECT_AREA_CODE == 2) {
                cList.addAll(areaClaimChooseList);
            }
            if (SELECT_AREA_CODE == 3) {
                cList.addAll(claimCompanyAreaList);
            }
            // Each list is wrapped as the single element of an outer list, and the result handler
            // unwraps index 0 the same way; both sides depend on this shape.
            ArrayList chooseParcels = new ArrayList();
            chooseParcels.add(cList);
            //地区列表
            ArrayList<ServerAreaLocalBean> lList = new ArrayList<>();
            if (SELECT_AREA_CODE == 1) {
                lList.addAll(areaList);
            }
            if (SELECT_AREA_CODE == 2) {
                lList.addAll(areaClaimList);
            }
            if (SELECT_AREA_CODE == 3) {
                lList.addAll(claimCompanyList);
            }
            ArrayList areaParcels = new ArrayList();
            areaParcels.add(lList);
            //跳转
            Bundle aBundle = new Bundle();
            aBundle.putParcelableArrayList("hasChooseList", chooseParcels);
            aBundle.putParcelableArrayList("areaList", areaParcels);
            // A maxCount of 1 limits the project area to one region, which matches inssue sending
            // the label as a single-element list; -1 is passed for the other two targets.
            if (SELECT_AREA_CODE == 1) {  //项目区域只能选一个
                aBundle.putInt("maxCount", 1);
            } else {
                aBundle.putInt("maxCount", -1);
            }

            IntentUtil.startActivityForResult(context, ChooseServerAreaActivity.class, GOTO_CHOOSE_AREA, aBundle);
        }
    }

    /*****************判断启动服务类型选择页的的类型码 ******************/
    private void selectClass() {
        // Same flow as selectArea, but with the keys "hasSelectList" and "typeList" and no
        // selection limit.
        if (SELECT_TYPE_CODE != -1) {
            //列表
            ArrayList<HttpServerTypeBean> cList = new ArrayList<>();
            if (SELECT_TYPE_CODE == 1) {
                cList.addAll(classChooseList);
            }
            if (SELECT_TYPE_CODE == 2) {
                cList.addAll(claimTypeChooseList);
            }
            ArrayList chooseParcels = new ArrayList();
            chooseParcels.add(cList);
            //类型列表
            ArrayList<HttpServerTypeBean> lList = new ArrayList<>();
            if (SELECT_TYPE_CODE == 1) {
                lList.addAll(classList);
            }
            if (SELECT_TYPE_CODE == 2) {
                lList.addAll(claimTypeList);
            }
            ArrayList typeParcels = new ArrayList();
            typeParcels.add(lList);
            //跳转
            Bundle aBundle = new Bundle();
            aBundle.putParcelableArrayList("hasSelectList", chooseParcels);
            aBundle.putParcelableArrayList("typeList", typeParcels);
            IntentUtil.startActivityForResult(context, ChooseServerTypeActivity.class, GOTO_CHOOSE_CLASS, aBundle);
        }
    }


    /****************************** 提交 ****************************/
    private void commit() {
        // Checks run in order and stop at the first failure; the service-area, company-area and
        // category rows under 报名企业要求 are never checked, so they may stay empty.
        if (TextUtils.isEmpty(name_et.getText().toString())) {
            ToastUtil.showToast(context, "项目名称不能为空哦~");
            name_et.requestFocus();
        } else if (TextUtils.isEmpty(mArea_tv.getText().toString())) {
            ToastUtil.showToast(context, "项目区域不能为空哦~");
        } else if (TextUtils.isEmpty(adress_et.getText().toString())) {
            ToastUtil.showToast(context, "项目地址不能为空哦~");
            adress_et.requestFocus();
        } else if (TextUtils.isEmpty(money_et.getText().toString()) || !StringUtil.isAmount(money_et.getText().toString())) {
            ToastUtil.showToast(context, "项目金额不能为空哦~");
            money_et.requestFocus();
        } else if (Double.valueOf(money_et.getText().toString()) > 100000) {
            ToastUtil.showToast(context, "项目金额不得超过10亿元");
            money_et.requestFocus();
        } else if (TextUtils.isEmpty(mTv_class.getText().toString())) {
            ToastUtil.showToast(context, "服务类别不能为空哦~");
        } else if (TextUtils.isEmpty(date_tv.getText().toString())) {
            ToastUtil.showToast(context, "项目截止日不能为空哦~");
            date_tv.requestFocus();
        } else if (TextUtils.isEmpty(mContent1)) {//判断是否填写了富文本内容1
            ToastUtil.showToast(context, "招募范围不能为空哦~");
            skipToEditApply();
        } else if (TextUtils.isEmpty(mContent2)) {//判断是否填写了富文本内容2
            ToastUtil.showToast(context, "报名条件不能为空哦~");
            skipToEditRange();
        } else {
            inssue();
        }
    }

    /************************* 跳转到报名条件编辑页面 **********************/
    private void skipToEditRange() {
        Bundle bundle = new Bundle();
        bundle.putString("content", mContent2);
        bundle.putString("page", "报名条件");
        bundle.putString("title1", "报名条件");
        bundle.putString("title2", "上传报名条件内容图片");
        bundle.putStringArrayList("pic", mPic2);
        IntentUtil.startActivityForResult(context, EditCreateContentActivity.class, EDIT_CONTENT_CODE2, bundle);
    }


    /**************  发布请求 **************************/
    private void inssue() {
        // The provider list is read again because the first company goes into the request; a null
        // list stops before the progress dialog is shown.
        List<ProviderList> providerList = BaseApplication.getAuser().getProviderList();
        if (null == providerList) {
            ToastUtil.showToast(context, "抱歉,数据错误");
            return;
        }
        String name = name_et.getText().toString();//项目名称
        String area = mArea_tv.getText().toString();//区域
        ArrayList<String> areaList = new ArrayList<>();
        // The label holds the one project region that maxCount 1 allows, so it is wrapped as a
        // one-element list.
        areaList.add(area);
        String address = adress_et.getText().toString();//项目地址
        // The unit is added as a suffix, so the server gets text such as "500万人民币", not a number.
        String money = money_et.getText().toString() + "万人民币";//项目金额(万人民币)
        String date = date_tv.getText().toString();//项目结束时间
        String str_class = mTv_class.getText().toString();//服务类别
        // The deadline is sent as epoch milliseconds for the end of the chosen day.
        long time = stringToLong(date);
        dialog.setMessage(getString(R.string.data_commit));
        // Touching outside only hides the dialog; the request still runs and the callback still
        // fires.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ConscribeApi.createConscribe(this, name, providerList.get(0).getCompany(), areaList, address, money,
                mContent1, mContent2, time, mPic2, mPic1, str_class,
                BaseApplication.getIdCode(), new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject object, int r) {
                        // An r of -1 skips parsing entirely, so a failed request shows no message
                        // beyond the dialog closing.
                        if (-1 != r) {
                            try {
                                String code = object.getString("errorcode");
                                ToastUtil.showToast(CreateConscribeActivity.this, object.getString("msg"));
                                // Only "00" counts as success: the caller gets RESULT_OK and this
                                // screen closes. Any other code just shows the server's msg and
                                // keeps the form.
                                if ("00".equals(code)) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs on every path, including failed requests and JSON errors, so the
                        // dialog never stays up.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SELECT_AREA_CODE still holds the value from the click that launched the chooser, and it
        // picks which list pair and label get updated.
        if (requestCode == GOTO_CHOOSE_AREA && resultCode == RESULT_OK) {
            if (data.getExtras() != null && data.getExtras().containsKey("hasChooseList")) {//已选列表
                ArrayList arrayList = data.getExtras().getParcelableArrayList("hasChooseList");
                // Unwraps the single inner list, matching the wrapping done in selectArea.
                List<ServerAreaBean> mList = (List<ServerAreaBean>) arrayList.get(0);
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
                //用于填充已选地址
                String str = "";
                for (int i = 0; i < mList.size(); i++) {
                    if (i == mList.size() - 1) {
                        str = str + mList.get(i).getProvince();
                    } else {
                        str = str + mList.get(i).getProvince() + ",";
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
            // The returned region list replaces the stored one and is sent back to the chooser on
            // its next launch.
            if (data.getExtras() != null && data.getExtras().containsKey("areaList")) {//下次请求列表
                ArrayList arrayList = data.getExtras().getParcelableArrayList("areaList");
                if (SELECT_AREA_CODE == 1) {
                    areaList.clear();
                    areaList.addAll((List<ServerAreaLocalBean>) arrayList.get(0));
                }
                if (SELECT_AREA_CODE == 2) {
                    areaClaimList.clear();
                    areaClaimList.addAll((List<ServerAreaLocalBean>) arrayList.get(0));
                }
                if (SELECT_AREA_CODE == 3) {
                    claimCompanyList.clear();
                    claimCompanyList.addAll((List<ServerAreaLocalBean>) arrayList.get(0));
                }
            }
        }

        // Same handling as areas, keyed by SELECT_TYPE_CODE, with category names joined into the
        // label.
        if (requestCode == GOTO_CHOOSE_CLASS && resultCode == RESULT_OK) {//选择服务类型
            if (data.getExtras() != null && data.getExtras().containsKey("hasSelectList")) {//已选列表
                ArrayList arrayList = data.getExtras().getParcelableArrayList("hasSelectList");
                List<HttpServerTypeBean> mlist = (List<HttpServerTypeBean>) arrayList.get(0);
                if (SELECT_TYPE_CODE == 1) {
                    classChooseList.clear();
                    classChooseList.addAll(mlist);
                }
                if (SELECT_TYPE_CODE == 2) {
                    claimTypeChooseList.clear();
                    claimTypeChooseList.addAll(mlist);
                }
                //用于填充已选
                String str = "";
                for (int i = 0; i < mlist.size(); i++) {
                    if (i == mlist.size() - 1) {
                        str = str + mlist.get(i).getCategoryName();
                    } else {
                        str = str + mlist.get(i).getCategoryName() + ",";
                    }
                }
                if (SELECT_TYPE_CODE == 1) {
                    mTv_class.setText(str);
                }
                if (SELECT_TYPE_CODE == 2) {
                    claim_type_tv.setText(str);
                }

            }
            // This key is "arrayTypeList", while selectClass sends its candidates under
            // "typeList".
            if (data.getExtras() != null && data.getExtras().containsKey("arrayTypeList")) {//下次请求列表
                ArrayList arrayList = data.getExtras().getParcelableArrayList("arrayTypeList");
                if (SELECT_TYPE_CODE == 1) {
                    classList.clear();
                    classList.addAll((List<HttpServerTypeBean>) arrayList.get(0));
                }
                if (SELECT_TYPE_CODE == 2) {
                    claimTypeList.clear();
                    claimTypeList.addAll((List<HttpServerTypeBean>) arrayList.get(0));
                }
            }
        }

        // Pictures and content are replaced only when their key is present; a missing key keeps
        // the earlier value.
        if (requestCode == EDIT_CONTENT_CODE1 && resultCode == RESULT_OK) {//处理富文本返回过来的内容
            if (data.getExtras() != null) {
                if (data.getExtras().containsKey("pic")) {
                    mPic1.clear();
                    // Clears first so the editor's returned list fully replaces the old one
                    // instead of adding to it.
                    mPic1.addAll(data.getStringArrayListExtra("pic"));
                }
                if (data.getExtras().containsKey("content")) {
                    mContent1 = data.getStringExtra("content");
                }
                // Pictures alone are enough to show the filled-in icon, but commit still needs
                // mContent1 to be non-empty.
                if (mPic1.size() > 0 || !TextUtils.isEmpty(mContent1)) {
                    mTv_toEdit1.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.iv_has_content1)).setImageResource(R.drawable.hascontent_icon);
                } else {
                    mTv_toEdit1.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.iv_has_content1)).setImageResource(R.drawable.nocontent_icon);
                }
            }
        }
        // Same handling for the 报名条件 section; pictures alone switch the icon, but commit still
        // needs mContent2 text.
        if (requestCode == EDIT_CONTENT_CODE2 && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                if (data.getExtras().containsKey("pic")) {
                    mPic2.clear();
                    mPic2.addAll(data.getStringArrayListExtra("pic"));
                }
                if (data.getExtras().containsKey("content")) {
                    mContent2 = data.getStringExtra("content");
                }
                if (mPic2.size() > 0 || !TextUtils.isEmpty(mContent2)) {
                    mTv_toEdit2.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.iv_has_content2)).setImageResource(R.drawable.hascontent_icon);
                } else {
                    mTv_toEdit2.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.iv_has_content2)).setImageResource(R.drawable.nocontent_icon);
                }
            }
        }
    }
}
