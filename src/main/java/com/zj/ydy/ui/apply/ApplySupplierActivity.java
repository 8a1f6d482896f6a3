/*
 * Runs the supplier membership purchase screen. It loads the fee options and the rights text from
 * the server, lets the user pick one option, and then pays through Alipay, or through the Jrmf
 * wallet when PAY_TYPE is 1. A user who is not logged in first passes a phone check, receives an
 * SMS code and registers, and the new account's wkId is then used to pay. A logged-in user pays
 * directly with the wkid passed in. The class's own onGetResult serves several requests in turn,
 * and API_RESULT_CODE, set just before each request, selects the branch. After payment the user is
 * reloaded or logged in, and the screen routes to the main screen or back to login.
 */
package com.zj.ydy.ui.apply;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.SharePreferencUtils;
import com.google.gson.Gson;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.alipay.ALiPayResponseBean;
import com.zj.hlj.bean.jrmf.JrmfToPayResponseBean;
import com.zj.hlj.bean.response.LoginResponseBean;
import com.zj.hlj.db.AuserDBHelper;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.http.jrmf.JrmfApi;
import com.zj.hlj.http.login.LoginApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.login.PhoneCodeLoginActivity;
import com.zj.hlj.ui.me.myinfo.EditPersonMsgActivity;
import com.zj.hlj.util.InitConfigUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.JrmfUtil;
import com.zj.hlj.util.LoginCallBack;
import com.zj.hlj.util.LoginUtil;
import com.zj.hlj.util.PhoneUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.util.alipay.ALiPayHttpApi;
import com.zj.hlj.util.alipay.AlipayUtil;
import com.zj.hlj.view.NoScrollGridView;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.adapter.ApplyPayChooseAdapter;
import com.zj.ydy.ui.apply.bean.ApplyPayTypeBean;
import com.zj.ydy.ui.apply.bean.ApplyPayTypeResponseBean;
import com.zj.ydy.ui.apply.bean.ApplyResponseBean;
import com.zj.ydy.ui.apply.bean.VipRightsResponseBean;
import com.zj.ydy.ui.apply.http.EnterpriseApplyApi;
import com.zj.ydy.ui.enterprise.bean.EnterpriseSearchBean;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 申请供应商
 */

public class ApplySupplierActivity extends BaseActivity implements View.OnClickListener, IApiCallBack {


    /**
     * Selects which branch of onGetResult handles the next response: 0 is the phone check, 1 the
     * SMS code, 2 registration and 3 a pay order response. It is set right before each request is
     * sent, and the initial -1 matches no branch.
     */
    private int API_RESULT_CODE = -1;
    /**
     * Account returned by registration. Once it is set, register() skips the register request and
     * pays with its wkId, so a second tap after a failed payment does not register again.
     */
    private Auser auser;
    /**
     * Enterprise passed in the extras. Its company name fills name_tv, and register() sends its
     * short name, so the not-logged-in flow needs it present.
     */
    private EnterpriseSearchBean mSearchBean;
    /**
     * One progress dialog is reused for every request. Each step sets its message and shows it,
     * and the result paths dismiss it.
     */
    private SweetAlertDialog dialog;
    /**
     * Its selected state mirrors isAgree. It starts selected in initView.
     */
    private TextView agree_tv;
    private EditText phone_et;
    private EditText code_et;
    private TextView get_code_tv;
    private TextView pay_tv;
    private ApplyPayChooseAdapter mAdapter;
    /**
     * Fee option currently selected in the grid. It defaults to the first item once the list
     * loads. It stays null if the list is empty or fails to load, in which case the Alipay branch
     * of pay() only shows a "choose a fee type" toast.
     */
    private ApplyPayTypeBean mPayTypeBean;
    /**
     * Option actually sent in the last Alipay order. paySuccessHandle reads its dTime as the new
     * expiry on the not-logged-in path, so pay() must set it first.
     */
    private ApplyPayTypeBean lastPayBean;
    private InputMethodManager inputMethodManager;
    /**
     * Request code handed to JrmfUtil.walletPay1 and matched again in onActivityResult.
     */
    private int PAY_REBACK_CODE = 1000;

    // 1：金融魔方支付  其他：支付宝支付
    private int PAY_TYPE = 0;
    /**
     * True when the caller already has a logged-in account. In that case the phone and code block
     * is hidden and payment uses wkid directly.
     */
    private boolean isLoginIn = false;
    /**
     * Account id for the logged-in path. It is used both to pay and to reload the user after
     * payment.
     */
    private String wkid = "";
    /**
     * Shown in name_tv on the logged-in path, replacing any company name taken from mSearchBean.
     */
    private String companyName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 以下属性必须置于setcontentview之前
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.apply_edit_phone_code_layout);
        changeStatusBarColor();
        // Must run before initView, because initView reads mSearchBean, isLoginIn and companyName
        // to fill the header.
        getBundle();
        initView();
        initListener();
        // Both loads are asynchronous. The grid stays empty and choose_pay_ll keeps its layout
        // visibility until the fee list arrives.
        getPayChooseType();
        getVipRights();


    }

    /**
     * Reads each extra only if its key is present. A missing key keeps the field default: a null
     * bean, false, or an empty string.
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("EnterpriseSearchBean")) {
                mSearchBean = (EnterpriseSearchBean) bundle.getSerializable("EnterpriseSearchBean");
            }
            if (bundle.containsKey("isLoginIn")) {
                isLoginIn = bundle.getBoolean("isLoginIn", false);
            }
            if (bundle.containsKey("companyName")) {
                companyName = bundle.getString("companyName");
            }
            if (bundle.containsKey("wkid")) {
                wkid = bundle.getString("wkid");
            }
        }

    }

    //会员费类型列表
    private List<ApplyPayTypeBean> payChooseList = new ArrayList<>();

    private void initView() {


        // Shows the vip and pay sections and hides commit_tv, so this screen finishes with pay_tv
        // rather than a commit step.
        findViewById(R.id.vip_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.commit_tv).setVisibility(View.GONE);

        // The adapter holds the same payChooseList instance. Later clear/addAll calls followed by
        // notifyDataSetChanged therefore redraw the grid without a new adapter.
        mAdapter = new ApplyPayChooseAdapter(context, payChooseList);
        ((NoScrollGridView)ApplySupplierActivity.this.findViewById(R.id.gridView)).setAdapter(mAdapter);

        dialog = new SweetAlertDialog(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        agree_tv = (TextView) findViewById(R.id.agree_tv);
        phone_et = (EditText) findViewById(R.id.phone_et);
        code_et = (EditText) findViewById(R.id.code_et);
        get_code_tv = (TextView) findViewById(R.id.get_code_tv);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        // Starts selected so that it matches isAgree's initial true value.
        agree_tv.setSelected(true);
        if (mSearchBean != null) {
            if (!TextUtils.isEmpty(mSearchBean.getCompany())) {
                ((TextView) findViewById(R.id.name_tv)).setText(mSearchBean.getCompany());
            }
        }
        // For a logged-in user the phone/code entry is hidden and the header name is overwritten
        // with companyName, even if mSearchBean already set one.
        if (isLoginIn) {
            findViewById(R.id.phone_code_ll).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.name_tv)).setText(companyName);
        }

    }

    /**
     * Wires back, get-code, pay, agreement toggle, rules link and grid taps to this activity's
     * onClick or to the inline grid listener.
     */
    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        get_code_tv.setOnClickListener(this);
        pay_tv.setOnClickListener(this);
        findViewById(R.id.agree_tv).setOnClickListener(this);
        findViewById(R.id.rule_tv).setOnClickListener(this);
        ((NoScrollGridView)ApplySupplierActivity.this.findViewById(R.id.gridView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //只选中点击的一项
                for (int i = 0; i < payChooseList.size(); i++) {
                    // Keeps the selection single: the tapped position gets 1 and every other item
                    // gets 0, so the adapter draws exactly one checked option.
                    if (i == position) {
                        payChooseList.get(i).setIsSelect(1);
                    } else {
                        payChooseList.get(i).setIsSelect(0);
                    }
                }
                // Stores the choice before refreshing the expiry line and the total, because both
                // read mPayTypeBean.
                mPayTypeBean = payChooseList.get(position);
                setTopUiTipTime();
                upDataBottomUi();
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Formats dTime as epoch milliseconds in the default time zone with a year/month/day pattern.
     * For example, dTime 0 in a UTC+8 zone shows "有效期至 1970年01月01日". Does nothing while no option
     * is selected.
     */
    private void setTopUiTipTime() {
        if (mPayTypeBean != null) {
            long dTime = mPayTypeBean.getdTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            ((TextView) findViewById(R.id.time_tv)).setText(String.format("有效期至 %s", sdf.format(new Date(dTime))));
        }
    }

    /**
     * Shows the selected option's price after a ￥ sign; a price of 99 gives "￥99".
     */
    private void upDataBottomUi() {
        if (mPayTypeBean != null) {
            ((TextView) findViewById(R.id.total_tv)).setText(String.format("￥%s", mPayTypeBean.getPrice()));
        }
    }
    /**
     * Parses the fee list with Gson. An errorCode of -1 is ignored here with no toast, and the
     * current list stays as it is.
     */
    private void getPayChooseType() {
        EnterpriseApplyApi.payChooseList(context, new IApiCallBack() {
            @Override
            public void onGetResult(final String requestUrl, final JSONObject response, final int errorCode) {
                if (errorCode != -1) {
                    try{
                        ApplyPayTypeResponseBean responseBean = new Gson().fromJson(response.toString(), ApplyPayTypeResponseBean.class);
                        //获取list 赋值，显示有效期至。
                        if (responseBean != null && responseBean.isSuccess()) {

                            // Only a non-empty list replaces the contents. The first item is then
                            // preselected, so a valid option exists before the user taps anything.
                            if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                                payChooseList.clear();
                                payChooseList.addAll(responseBean.getResponse().getItem());
                                //默认第一个
                                payChooseList.get(0).setIsSelect(1);
                                mPayTypeBean = payChooseList.get(0);
                                upDataBottomUi();
                                setTopUiTipTime();
                                mAdapter.notifyDataSetChanged();
                                findViewById(R.id.choose_pay_ll).setVisibility(View.VISIBLE);
                            } else {
                                // An empty list shows the server message but leaves
                                // choose_pay_ll's visibility unchanged.
                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        } else { // 获取支付方式失败
                            // A failed response hides the whole option section.
                            ToastUtil.showToast(context, response.getString("msg"));
                            findViewById(R.id.choose_pay_ll).setVisibility(View.GONE);
                        }
                    } catch (Exception e){
                        // A missing response object or msg field throws and lands here. The list
                        // and views keep their previous state.
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    //会员权益
    private void getVipRights() {
        // Shows only the first item's value as the rights text. Any failure, empty list or
        // exception leaves vip_lv unchanged.
        EnterpriseApplyApi.memberRights(context, new IApiCallBack() {
            @Override
            public void onGetResult(final String requestUrl, final JSONObject response, final int errorCode) {
                if (errorCode != -1) {
                    try{
                        VipRightsResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), VipRightsResponseBean.class);
                        if(responseBean!=null && responseBean.isSuccess() && responseBean.getResponse()!=null && responseBean.getResponse().getItem()!=null && responseBean.getResponse().getItem().size()>0){
                            String str = responseBean.getResponse().getItem().get(0).getValue();
                            ((TextView) ApplySupplierActivity.this.findViewById(R.id.vip_lv)).setText(str);
                        }

                    } catch (Exception e){
                        e.printStackTrace();
                    }


                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        Bundle mBundle;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.pay_tv:
                //已经登录验证
                if (isLoginIn) {
                    // Logged-in path: no phone or code is needed. The dialog is shown, and pay()
                    // runs with the wkid from the extras.
                    API_RESULT_CODE = 3;
                    dialog.setMessage("正在支付");
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    // With PAY_TYPE 1 no fee option is passed. The Alipay path passes the current
                    // selection, which pay() rejects when it is null.
                    if (PAY_TYPE == 1) {
                        pay(wkid, null);
                    } else {
                        pay(wkid, mPayTypeBean);
                    }
                } else {
                    // Not-logged-in path: the phone, code and agreement are checked in that order.
                    // The first failing check shows a toast and stops the tap before any request.
                    if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
                        ToastUtil.showToast(context, getString(R.string.phone_empty));
                        phone_et.requestFocus();
                        return;
                    }
                    if (TextUtils.isEmpty(code_et.getText().toString().trim())) {
                        ToastUtil.showToast(context, getString(R.string.code_empty));
                        code_et.requestFocus();
                        return;
                    }
                    if (!isAgree) {
                        ToastUtil.showToast(context, "请先阅读并同意协议！");
                        return;
                    }
                    register();

                }


                break;
            // Requests an SMS code after validating the phone number.
            case R.id.get_code_tv:
                getCode();
                break;
            // Flips the selection, and isAgree follows the new state so the pay check sees it.
            case R.id.agree_tv:
                if (agree_tv.isSelected()) {
                    agree_tv.setSelected(false);
                } else {
                    agree_tv.setSelected(true);
                }
                isAgree = agree_tv.isSelected();
                break;
            // Opens the agreement page in the shared web view screen, passing its URL under the
            // "url" key.
            case R.id.rule_tv:
                mBundle = new Bundle();
                mBundle.putString("url", UrlUtil.getAgreementUrl(context));
                IntentUtil.startActivity(context, PublicWebViewActivity.class, mBundle);
                break;
            default:
                break;
        }
    }

    /**
     * Rejects an empty phone and then one that PhoneUtil.isMobileNumber refuses. Only after both
     * checks does it start the phone check request.
     */
    private void getCode() {
        if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.phone_empty));
            return;
        }
        if (!PhoneUtil.isMobileNumber(phone_et.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.phone_error));
            return;
        }

        //新建计时器
        timer = new Timer();
        // A fresh Timer was created just above so that the code-1 branch of onGetResult has one to
        // schedule the countdown on. The keyboard is hidden before the progress dialog appears.
        hideSoftKeyboard();
        dialog.setMessage("正在校验");
        dialog.setCanceledOnTouchOutside(true);
        if (!dialog.isShowing())
            dialog.show();
        // Code 0 routes the verify response to the phone check branch. That branch then chains the
        // SMS code request itself.
        API_RESULT_CODE = 0;
        ServiceApi.verify(context, phone_et.getText().toString().trim(), "", this);
    }

    /**
     * Repeats the field checks, then either registers or pays. A first call registers with the
     * enterprise short name, phone and code, and the response arrives in branch 2. A later call
     * reuses auser's wkId and goes straight to payment.
     */
    private void register() {
        if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.phone_empty));
            phone_et.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(code_et.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.code_empty));
            code_et.requestFocus();
            return;
        }

        if (auser == null) {
            String phone = phone_et.getText().toString().trim();
            String code = code_et.getText().toString().trim();

            dialog.setMessage("正在生成订单");
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            API_RESULT_CODE = 2;
            EnterpriseApplyApi.register(context, mSearchBean.getShortName(), phone, code, this);
        } else {
            if (PAY_TYPE == 1) {
                API_RESULT_CODE = 3;
                dialog.setMessage("正在支付");
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                pay(auser.getWkId(), null);
            } else {
                pay(auser.getWkId(), mPayTypeBean);
            }
        }
    }

    /**
     * Starts payment with one of two channels. Jrmf gets only the account id. Alipay also needs
     * the chosen option for its price and goods type.
     */
    private void pay(String wkId, ApplyPayTypeBean bean) {
        //金融魔方支付
        if (PAY_TYPE == 1) {
            // Jrmf order: the dialog is dismissed on any result. On success the order number is
            // kept for paySuccessHandle, and the wallet screen opens with PAY_REBACK_CODE; its
            // outcome returns through onActivityResult.
            JrmfApi.toPay(context, wkId, new IApiCallBack() {
                @Override
                public void onGetResult(final String requestUrl, final JSONObject response, final int errorCode) {
                    dialog.dismiss();
                    if (errorCode != -1) {
                        try{
                            JrmfToPayResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), JrmfToPayResponseBean.class);
                            if (responseBean != null && responseBean.isSuccess()) {
                                if (responseBean.getResponse() != null) {
                                    serialNumber = responseBean.getResponse().getOrderNum();
                                    JrmfUtil.walletPay1(context, responseBean.getResponse(), PAY_REBACK_CODE);
                                } else {
                                    ToastUtil.showToast(context, response.getString("msg"));
                                }

                            } else {
                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        // The -1 error code on this path gets the generic access-failure toast.
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }

                }
            });

        } else {
            //支付宝支付
            if (bean == null) {
                ToastUtil.showToast(context, "请先选择会员费类型");
            } else {
                // Kept so that paySuccessHandle can later write this option's expiry into the
                // logged-in user.
                lastPayBean = bean;
                // The server builds an Alipay order string for this account and option. Errors
                // with code -1 produce no toast on this path.
                ALiPayHttpApi.pay(context, wkId, bean.getPrice(), bean.getGoodsType(), 0, new IApiCallBack() {
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        if (errorCode != -1) {
                            try{
                                ALiPayResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ALiPayResponseBean.class);
                                if (responseBean != null && responseBean.isSuccess() && responseBean.getResponse() != null) {
                                    // postBody is handed to AlipayUtil. Its success callback runs
                                    // paySuccessHandle, and its failure callback only shows a
                                    // toast.
                                    String postBody = responseBean.getResponse().getPostBody().toString();
                                    new AlipayUtil(ApplySupplierActivity.this.context).pay(postBody, new AlipayUtil.PayResultListener() {
                                        @Override
                                        public void paySuccess() {
                                            paySuccessHandle();
                                        }

                                        @Override
                                        public void payFailure() {
                                            ToastUtil.showToast(ApplySupplierActivity.this.context, "支付失败");
                                        }
                                    });
                                } else {
                                    ToastUtil.showToast(ApplySupplierActivity.this.context, response.getString("msg"));
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                });

            }
        }
    }

    /**
     * Seconds left in the resend countdown. refreshverifyResend re-enables the button when it
     * reaches 0.
     */
    private int time = 0;
    private Timer timer;
    /**
     * True while a countdown runs. The code-1 branch of onGetResult is skipped while it is set.
     */
    private boolean isRunning = false;
    /**
     * TimerTask runs on the timer's thread, so it posts a message here and the button is updated
     * on the main looper. Every message triggers a refresh whatever its what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshverifyResend();
        }
    };

    /**
     * At 0 the button is re-enabled, shows "重新发送" in white, and the timer is cancelled. Otherwise
     * it is disabled in grey with the seconds left, for example time 42 shows "42s重新发送".
     */
    private void refreshverifyResend() {
        if (time == 0) {
            isRunning = false;
            get_code_tv.setEnabled(true);
            get_code_tv.setText("重新发送");
            get_code_tv.setTextColor(Color.parseColor("#ffffff"));
            timer.cancel();
        } else {
            get_code_tv.setEnabled(false);
            get_code_tv.setTextColor(Color.parseColor("#929292"));
            get_code_tv.setText(String.format("%ss重新发送", String.valueOf(time)));
        }
    }

    /**
     * Activity.RESULT_OK equals -1, so the caller receives an OK result before this screen
     * finishes.
     */
    public void close() {
        this.setResult(-1);
        finish();
    }

    /**
     * Shared callback for the phone check, SMS code, registration and pay order requests.
     * API_RESULT_CODE decides which block reads the response. Any exception dismisses the dialog
     * without a toast, and error code -1 shows the generic failure toast.
     */
    @Override
    public void onGetResult(final String requestUrl, final JSONObject response, final int errorCode) {
        if (errorCode != -1) {
            try {
                ApplyResponseBean responseBean;
                if (API_RESULT_CODE == 0) {
                    //校验手机号
                    responseBean = FastJsonUtil.parseObject(response.toString(), ApplyResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        // A non-empty item list ends the flow here with the server's message. Only
                        // an empty list moves on to request the SMS code with code 1.
                        if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Setting time to 0 before the refresh re-enables the button and
                            // cancels the timer created in getCode.
                            time = 0;
                            refreshverifyResend();
                            ToastUtil.showToast(context, response.getString("msg"));
                        } else {
                            dialog.setMessage("正在获取验证码");
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            API_RESULT_CODE = 1;
                            ServiceApi.code(context, phone_et.getText().toString().trim(), this);
                        }

                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                    }
                } else if (API_RESULT_CODE == 1 && !isRunning) {
                    responseBean = FastJsonUtil.parseObject(response.toString(), ApplyResponseBean.class);
                    if (responseBean == null || !responseBean.isSuccess()) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                        return;
                    }
                    ToastUtil.showToast(context, "验证码已发送至您的手机");
                    // Starts at 60 so the first refresh shows "60s重新发送". The task decrements once
                    // per second after a one-second delay; after 60 ticks time is 0, the task
                    // cancels itself, and the handler's refresh cancels the timer.
                    time = 60;
                    refreshverifyResend();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            time--;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            if (time == 0) {
                                cancel();
                            }

                        }
                    };

                    // Marked running before scheduling, so the guard above holds from this point
                    // on.
                    isRunning = true;
                    timer.schedule(task, 1000, 1000);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // Registration response: the first item becomes auser and its wkId is stored as
                // BaseApplication's temporary wkid. Payment then starts with that id.
                if (API_RESULT_CODE == 2) {
                    responseBean = FastJsonUtil.parseObject(response.toString(), ApplyResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                            auser = responseBean.getResponse().getItem().get(0);
                            BaseApplication.setTemporaryWkid(auser.getWkId());
                            if (PAY_TYPE == 1) {
                                API_RESULT_CODE = 3;
                                dialog.setMessage("正在生成订单");
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                                pay(auser.getWkId(), null);
                            } else {
                                pay(auser.getWkId(), mPayTypeBean);
                            }

                        } else {
                            // A success flag with no items is treated as failure, and the server
                            // message is shown.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtil.showToast(context, response.getString("msg"));
                        }

                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                    }
                }

                if (API_RESULT_CODE == 3) {
                    // Only errorcode "00" counts as success here. The order string is read from
                    // response.postBody and passed to AlipayUtil, and the dialog is dismissed
                    // right after launching, whatever the outcome.
                    if ("00".equals(response.getString("errorcode"))) {
                        String postBody = response.getJSONObject("response").getString("postBody");
                        new AlipayUtil(context).pay(postBody, new AlipayUtil.PayResultListener() {
                            @Override
                            public void paySuccess() {
                                //登录 然后跳转首页 改变isverify
                                if (isLoginIn) {
                                    // Logged-in path: the user is reloaded by wkid. The first
                                    // provider is marked verified only when the reload succeeds
                                    // and a provider exists; otherwise the code login screen
                                    // opens.
                                    LoginUtil.getInstance(context).getAuser(wkid, new LoginCallBack() {
                                        @Override
                                        public void onGetResult(Boolean isSuccess, String msg) {
                                            if (isSuccess) {
                                                if (BaseApplication.getAuser() != null && BaseApplication.getAuser().getProviderList() != null && BaseApplication.getAuser().getProviderList().size() > 0) {
                                                    BaseApplication.getAuser().getProviderList().get(0).setIsVerify(1);
                                                    toMainActivity();
                                                } else {
                                                    //强制重新登陆
                                                    ToastUtil.showToast(context, "支付成功！请重新登录！");
                                                    IntentUtil.startActivity(context, PhoneCodeLoginActivity.class);
                                                }

                                            } else {
                                                //强制重新登陆
                                                ToastUtil.showToast(context, "支付成功！请重新登录！");
                                                IntentUtil.startActivity(context, PhoneCodeLoginActivity.class);
                                            }

                                        }
                                    });
                                } else {
                                    // Not-logged-in path: logs in with the entered phone and code.
                                    // The next step depends on whether BaseApplication then holds
                                    // a user with at least one provider.
                                    LoginUtil.getInstance(context).login(phone_et.getText().toString().trim(), code_et.getText().toString().trim(), new LoginCallBack() {
                                        @Override
                                        public void onGetResult(Boolean isSuccess, String msg) {
                                            //登录 然后跳转首页 改变isverify
                                            if (BaseApplication.getAuser() != null && BaseApplication.getAuser().getProviderList() != null && BaseApplication.getAuser().getProviderList().size() > 0) {
                                                BaseApplication.getAuser().getProviderList().get(0).setIsVerify(1);
                                                toMainActivity();
                                            } else {
                                                //强制重新登陆
                                                ToastUtil.showToast(context, "支付成功！请重新登录！");
                                                IntentUtil.startActivity(context, PhoneCodeLoginActivity.class);
                                                finish();

                                            }

                                        }
                                    });
                                }
                            }

                            @Override
                            public void payFailure() {
                                ToastUtil.showToast(context, "支付失败");
                            }
                        });


                    } else {
                        ToastUtil.showToast(context, response.getString("msg"));
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }
            } catch (Exception e) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                e.printStackTrace();
            }

        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            ToastUtil.showToast(context, getString(R.string.fail_access));
        }
    }

    /**
     * Opens MainActivity in every case except one. For a verified user whose first relationship
     * has an empty position, or who has an empty name, it opens EditPersonMsgActivity with isTop
     * set to true instead.
     */
    private void toMainActivity() {
        if (BaseApplication.getAuser() != null) {
            if (BaseApplication.isVerif()) {
                if (BaseApplication.getAuser().getRelationship4ComUsers() != null && BaseApplication.getAuser().getRelationship4ComUsers().size() > 0) {
                    String position = BaseApplication.getAuser().getRelationship4ComUsers().get(0).getPosition();
                    if (!TextUtils.isEmpty(position) && !TextUtils.isEmpty(BaseApplication.getAuser().getName())) {
                        IntentUtil.startActivity(context, MainActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isTop", true);
                        IntentUtil.startActivity(context, EditPersonMsgActivity.class, bundle);
                    }
                } else {
                    IntentUtil.startActivity(context, MainActivity.class);
                }

            } else {
                IntentUtil.startActivity(context, MainActivity.class);
            }
        } else {
            IntentUtil.startActivity(context, MainActivity.class);
        }
    }

    /**
     * Cancels the countdown so the TimerTask stops posting to the handler after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or no view has
     * focus. Otherwise it hides the keyboard using the focused view's window token.
     */
    void hideSoftKeyboard() {
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Filled from the Jrmf pay response in pay(). paySuccessHandle sends it back with the order
     * status update.
     */
    private String serialNumber = "";//金融魔方支付订单号

    /**
     * Starts true to match agree_tv's initial selected state, and is toggled together with it in
     * onClick.
     */
    private boolean isAgree = true;

    /**
     * 支付成功之后的处理结果
     */
    private void paySuccessHandle() {
        // The Jrmf order status update is sent and its response ignored. Login continues at once,
        // with no ordering between the two requests.
        if (PAY_TYPE == 1) {
            JrmfApi.updataOrderStatus(context, serialNumber, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                }
            });
        }





        // Logged-in path: the user is reloaded by wkid and the first provider is marked verified.
        // The code login screen opens when the reload fails or no provider exists.
        if (isLoginIn) {
            LoginUtil.getInstance(context).getAuser(wkid, new LoginCallBack() {
                @Override
                public void onGetResult(Boolean isSuccess, String msg) {
                    if (isSuccess) {
                        if (BaseApplication.getAuser() != null && BaseApplication.getAuser().getProviderList() != null && BaseApplication.getAuser().getProviderList().size() > 0) {
                            BaseApplication.getAuser().getProviderList().get(0).setIsVerify(1);
                            toMainActivity();
                        } else {
                            //强制重新登陆
                            ToastUtil.showToast(context, "支付成功！请重新登录！");
                            IntentUtil.startActivity(context, PhoneCodeLoginActivity.class);
                        }

                    } else {
                        //强制重新登陆
                        ToastUtil.showToast(context, "支付成功！请重新登录！");
                        IntentUtil.startActivity(context, PhoneCodeLoginActivity.class);
                    }

                }
            });
        } else {
            // Not-logged-in path: LoginApi is called directly and the session bookkeeping is done
            // here, so the stored provider can be given the paid expiry before the user is saved.
            LoginApi.login(context, phone_et.getText().toString().trim(), code_et.getText().toString().trim(), new IApiCallBack() {
                @Override
                public void onGetResult(final String requestUrl, final JSONObject response, final int errorCode) {

                    try {
                        LoginResponseBean loginResponseBean = FastJsonUtil.parseObject(response.toString(), LoginResponseBean.class);
                        //errorcode 为02 时也按登录成功处理
                        if (loginResponseBean != null && (loginResponseBean.isSuccess() || "02".equals(loginResponseBean.getErrorcode()))) {
                            if (loginResponseBean.getResponse().getProviderList() != null && loginResponseBean.getResponse().getProviderList().size() > 0) {

                                Log.i("LoginUtil", "登录APP服务器成功，保存用户个人信息到缓存中");
                                BaseApplication.setHasLogin(true);
                                // Before storing the user, the overdue mark is set to 0 and meTime
                                // to the expiry of the option paid for in pay().
                                loginResponseBean.getResponse().getProviderList().get(0).setOverdueMark(0);
                                loginResponseBean.getResponse().getProviderList().get(0).setMeTime(lastPayBean.getdTime());
                                BaseApplication.setAuser(loginResponseBean.getResponse());
                                Log.i("LoginUtil", "保存账号密码信息");

                                // Saves mobile, password, wkId and token to shared preferences
                                // from the user just stored in BaseApplication.
                                SharePreferencUtils.setString(mContext, "userName", BaseApplication.getAuser().getMobile());
                                SharePreferencUtils.setString(mContext, "passWord", BaseApplication.getAuser().getPsw());
                                SharePreferencUtils.setString(mContext, "wkId", BaseApplication.getAuser().getWkId());
                                SharePreferencUtils.setString(mContext, "token", BaseApplication.getAuser().getToken());
                                try {
                                    // A database insert failure is only printed; config loading
                                    // and navigation still follow.
                                    AuserDBHelper.getInstance(mContext).insertAuser(loginResponseBean.getResponse());
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                //初始化配置信息
                                InitConfigUtil.initConfigData(mContext, BaseApplication.getInstance());

                                //登录聊天服务器
                                int status = BaseApplication.getUseStatus();
                                // The chat server login runs only for status 3, 4, 5 or 7; status
                                // 2, 6 and 8 skip it.
                                if (status > 2 && status < 8 && status != 6) {
                                    LoginUtil.getInstance(ApplySupplierActivity.this.context).loginChatServer(BaseApplication.getAuser().getWkId(), BaseApplication.getAuser().getPsw());
                                }
                                toMainActivity();


                            }
                        } else {
                            // A failed login sends the user to code login and closes this screen
                            // with RESULT_OK.
                            ToastUtil.showToast(ApplySupplierActivity.this.context, "支付成功，请重新登录");
                            IntentUtil.startActivity(ApplySupplierActivity.this.context, PhoneCodeLoginActivity.class);
                            close();

                        }
                    } catch (Exception e) {
                        // Any parse or null error in the login response shows an auto-login
                        // failure toast and opens code login, leaving this screen open.
                        e.printStackTrace();
                        ToastUtil.showToast(ApplySupplierActivity.this.context, "自动登录失败，请重新登录");
                        IntentUtil.startActivity(ApplySupplierActivity.this.context, PhoneCodeLoginActivity.class);
                    }
                }
            });
        }


    }

    /**
     * Acts only on PAY_REBACK_CODE with RESULT_OK and a non-empty order_num. order_state_code
     * "0000" runs paySuccessHandle and a success toast. Any other non-null code shows a failure
     * toast, and a null code does nothing.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAY_REBACK_CODE && resultCode == RESULT_OK) {
            // 查询订单支付结果
            if (data.getExtras().containsKey("order_num") && !TextUtils.isEmpty(data.getExtras().getString("order_num"))) {
                String payStatus = data.getStringExtra("order_state_code");
                if (payStatus != null) {
                    if (payStatus.equals("0000")) {
                        paySuccessHandle();
                        ToastUtil.showToast(context, "支付成功");
                    } else {
                        ToastUtil.showToast(context, "支付失败");
                    }
                }
            }
        }
    }
}
