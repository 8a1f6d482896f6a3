/*
 * Registers an enterprise account from a phone number and an SMS code, then logs in and opens
 * profile editing. Tapping get-code checks the phone and sends a verify request. If the response
 * lists no items, it chains a send-code request; if that succeeds, a 60-second resend countdown
 * starts. The countdown is driven by a Timer whose task posts to a main-thread Handler. All three
 * requests share one onGetResult callback, and API_RESULT_CODE records which request is pending so
 * the callback can tell them apart. Register sends the short name from the intent's
 * EnterpriseSearchBean.
 */
package com.zj.ydy.ui.apply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.me.myinfo.EditPersonMsgActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.LoginCallBack;
import com.zj.hlj.util.LoginUtil;
import com.zj.hlj.util.PhoneUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.bean.ApplyResponseBean;
import com.zj.ydy.ui.apply.http.EnterpriseApplyApi;
import com.zj.ydy.ui.enterprise.bean.EnterpriseSearchBean;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 注册/申请填写注册信息
 */
public class ApplyDeveloperActivity extends BaseActivity implements View.OnClickListener, IApiCallBack {

    /**
     * Set only from the "EnterpriseSearchBean" intent extra, so it stays null when that extra is
     * absent. It supplies the company name shown by initView and the short name sent by register.
     */
    private EnterpriseSearchBean mSearchBean;
    private EditText phone_et;
    private EditText code_et;
    private TextView get_code_tv;

    private SweetAlertDialog dialog;
    private Timer timer;
    /**
     * Seconds left before the code can be resent; 0 means the button is enabled. The timer task
     * decrements it on the timer thread, and the handler reads it on the main thread.
     */
    private int time = 0;
    /**
     * Set just before each request, so the shared onGetResult knows which response it is parsing.
     * A response that arrives after the field has changed is parsed under the newer value.
     */
    private int API_RESULT_CODE = -1;//0: 验证用户是否存在， 1：发送验证码, 2: 注册

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.apply_edit_phone_code_layout);
        changeStatusBarColor();
        // Must run before initView, which reads mSearchBean to fill in the company name.
        getBundle();
        initView();
        initListener();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("EnterpriseSearchBean")) {
                mSearchBean = (EnterpriseSearchBean) bundle.getSerializable("EnterpriseSearchBean");
            }
        }
    }

    private void initView() {
        findViewById(R.id.vip_ll).setVisibility(View.GONE);
        findViewById(R.id.pay_ll).setVisibility(View.GONE);
        findViewById(R.id.agree_ll).setVisibility(View.GONE);
        findViewById(R.id.commit_tv).setVisibility(View.VISIBLE);
        // A daemon timer, so a pending countdown does not keep the process alive. A fresh Timer
        // replaces it each time a code is sent.
        timer = new Timer(true);
        dialog = new SweetAlertDialog(this);
        // Kept for hideSoftKeyboard, which runs before the verify request.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        phone_et = (EditText) findViewById(R.id.phone_et);
        code_et = (EditText) findViewById(R.id.code_et);
        get_code_tv = (TextView) findViewById(R.id.get_code_tv);
        if (mSearchBean != null) {
            if (!TextUtils.isEmpty(mSearchBean.getCompany())) {
                TextView name_tv = (TextView) findViewById(R.id.name_tv);
                name_tv.setText(mSearchBean.getCompany());
            }
        }
    }


    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        get_code_tv.setOnClickListener(this);
        findViewById(R.id.commit_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_tv:
                register();
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.get_code_tv:
                getCode();
                break;
        }
    }

    /**
     * Created on the main thread when the activity is constructed, so messages posted from the
     * Timer thread are handled where the button may be touched. The message content is ignored;
     * each message just redraws from time.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            refreshverifyResend();
        }
    };

    /**
     * Redraws get_code_tv from time. At 0 the button is enabled and the timer cancelled; otherwise
     * it is disabled and shows the seconds left, for example time 45 gives "45s重新发送".
     */
    private void refreshverifyResend() {
        if (time == 0) {
            get_code_tv.setEnabled(true);
            get_code_tv.setText("重新发送");
            get_code_tv.setTextColor(Color.parseColor("#ffffff"));
            // This also runs when a failed request resets time to 0 and no countdown is active;
            // any later countdown builds a new Timer, so cancelling here does no harm.
            timer.cancel();
        } else {
            get_code_tv.setEnabled(false);
            get_code_tv.setTextColor(Color.parseColor("#929292"));
            get_code_tv.setText(String.format("%ss重新发送", String.valueOf(time)));
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The trimmed phone is checked first for emptiness, then for format with PhoneUtil. Only a
        // number that passes both starts the verify request.
        if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.phone_empty));
        } else if (!PhoneUtil.isMobileNumber(phone_et.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.phone_error));
        } else {// 验证用户是否存在
            hideSoftKeyboard();
            dialog.setMessage("正在校验");
            dialog.setCanceledOnTouchOutside(true);
            if (!dialog.isShowing()) dialog.show();
            // Routes the coming response into the verify branch of onGetResult.
            API_RESULT_CODE = 0;
            ServiceApi.verify(context, phone_et.getText().toString().trim(), "", this);// 验证用户是否存在
        }
    }

    private void register() {
        if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.phone_empty));
            phone_et.requestFocus();
        } else if (TextUtils.isEmpty(code_et.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.code_empty));
            code_et.requestFocus();
        } else {
            String phone = phone_et.getText().toString().trim();
            String code = code_et.getText().toString().trim();
            dialog.setMessage("正在注册···");
            // Unlike the verify and code dialogs, the register dialog cannot be dismissed by
            // touching outside it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            API_RESULT_CODE = 2;
            // Sends mSearchBean's short name together with the trimmed phone and code.
            EnterpriseApplyApi.register(context, mSearchBean.getShortName(), phone, code, this);
        }
    }

    /**
     * Reports RESULT_OK to the calling activity before finishing; nothing in this file calls it.
     */
    public void close() {
        setResult(BaseActivity.RESULT_OK);
        finish();
    }

    @Override
    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
        // An errorCode of -1 is treated as a failed call: the dialog closes and a generic failure
        // toast appears. Any other code parses the body by the pending API_RESULT_CODE.
        if (errorCode != -1) {
            try {
                ApplyResponseBean responseBean;
                if (API_RESULT_CODE == 0) {
                    responseBean = FastJsonUtil.parseObject(response.toString(), ApplyResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        // A non-empty item list ends the flow here with the server's msg and no
                        // code is sent. An empty list reuses the dialog and switches
                        // API_RESULT_CODE to 1, so the next callback lands in the send-code
                        // branch.
                        if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                            if (dialog.isShowing()) dialog.dismiss();
                            time = 0;
                            refreshverifyResend();
                            ToastUtil.showToast(context, response.getString("msg"));
                        } else {
                            dialog.setMessage("正在获取验证码");
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            API_RESULT_CODE = 1;
                            ServiceApi.code(context, phone_et.getText().toString().trim(), this);// 发送验证码
                        }
                    } else {
                        // If the verify response fails or cannot be parsed, the dialog closes, the
                        // button is reset, and the server's msg or a generic failure is shown.
                        if (dialog.isShowing()) dialog.dismiss();
                        time = 0;
                        refreshverifyResend();
                        ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                    }
                } else if (API_RESULT_CODE == 1) {
                    // Runs when the send-code response arrives; the countdown starts only when the
                    // code was actually sent.
                    responseBean = FastJsonUtil.parseObject(response.toString(), ApplyResponseBean.class);
                    if (responseBean == null || !responseBean.isSuccess()) {
                        if (dialog.isShowing()) dialog.dismiss();
                        time = 0;
                        refreshverifyResend();
                        ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                        return;
                    }
                    ToastUtil.showToast(context, "验证码已发送至您的手机");
                    // The task first fires after 1 s and then every second. The button therefore
                    // reads 60, 59 and so on, and is enabled again after about 60 s, when time
                    // reaches 0.
                    time = 60;
                    refreshverifyResend();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // Decremented before posting, so the handler shows the new value. Once
                            // time hits 0, the task cancels itself after queueing that last
                            // message.
                            time--;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            if (time == 0) {
                                this.cancel();
                            }
                        }
                    };
                    // a cancelled Timer cannot be reused, so start a fresh one for each countdown
                    timer.cancel();
                    timer = new Timer(true);
                    timer.schedule(task, 1000, 1000);
                    if (dialog.isShowing()) dialog.dismiss();
                }

                // A plain if rather than else-if. It matches only when the pending request is
                // register, because the send-code branch leaves API_RESULT_CODE at 1.
                if (API_RESULT_CODE == 2) {
                    responseBean = FastJsonUtil.parseObject(response.toString(), ApplyResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        // The first item of a successful register response is stored as the
                        // current user before logging in.
                        if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0)
                            BaseApplication.setAuser((Auser) responseBean.getResponse().getItem().get(0));
                        // Logs in with the same trimmed phone and code. The callback opens
                        // EditPersonMsgActivity with isTop set to true.
                        LoginUtil.getInstance(context).login(phone_et.getText().toString().trim(), code_et.getText().toString().trim(), new LoginCallBack() {
                            @Override
                            public void onGetResult(Boolean isSuccess, String msg) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isTop", true);
                                IntentUtil.startActivity(context, EditPersonMsgActivity.class, bundle);
                            }
                        });
                    } else {
                        ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                    }
                    if (dialog.isShowing()) dialog.dismiss();
                }
            } catch (Exception e) {
                // JSON or parsing errors from any branch are caught here and only printed.
                e.printStackTrace();
            }
        } else {
            if (dialog.isShowing()) dialog.dismiss();
            ToastUtil.showToast(context, getString(R.string.fail_access));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running countdown so its task no longer posts to the handler after the
        // activity is destroyed.
        timer.cancel();
    }

    private InputMethodManager inputMethodManager;

    /**
     * Hides the keyboard from the focused view unless the window's soft input mode is
     * SOFT_INPUT_STATE_HIDDEN. It does nothing when no view has focus.
     */
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
