/*
 * Runs the first step of registration or password reset. The user enters a phone number, asks for
 * an SMS code, and submits that code for server verification before going on to the
 * password-setting screen. The mode comes from an intent extra and sets the title, whether the
 * agreement row shows, and which server reply allows a code to be sent. A code request chains two
 * service calls, an account check and then the send. On success it starts a 60-second countdown on
 * a shared daemon Timer, whose ticks post to a main-thread Handler that redraws the resend
 * controls from the shared time field.
 */
package com.zj.hlj.ui.regist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.listener.SimplePasswordTextWatcher;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第一步   安全验证
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Action string compared against incoming broadcasts in SmsReciver before any PDUs are read.
     */
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    public static String EXTRA_PHONE = "EXTRA_PHONE";
    public static String EXTRA_PASSWORD = "EXTRA_PASSWORD";
    /**
     * Countdown length in seconds, copied into time each time a code has been sent successfully.
     */
    private static int NEXT_TIME = 60;

    public static String EXTRA_TYPE = "EXTRA_TYPE";//注册 或者  忘记密码
    /**
     * Mode values stored under EXTRA_TYPE; the chosen one is also forwarded to
     * PasswordSettingActivity in the bundle built after verification.
     */
    public static int TYPE_REGIST = 0;
    public static int TYPE_FORGET = 1;

    private EditText userNameEt, pwdEt, verifyCode;
    private CheckBox registAgree, registDisplay;
    private Button getCode, zhuce;
    private TextView html,
            registTitle,/**标题*/
            regetCode;/**重新获取*/
    private LinearLayout lin, back;
    private String phone, password;
    private Context context;
    Bundle bundle = new Bundle();
    /**
     * Seconds left before another code may be requested; 0 means no countdown is running and the
     * get-code button is enabled. It is decremented on the Timer thread and read on the UI thread
     * in refreshverifyResend.
     */
    private int time = 0;
    private ProgressDialog dialog;
    private Timer timer;

    private int REQUEST_CODE = -1;
    private int type = TYPE_REGIST;

    /**
     * Created on the activity's thread, so messages sent from the Timer thread are handled where
     * views may be touched. The message's what is ignored and every message simply redraws from
     * the current time.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            refreshverifyResend();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        //沉浸式状态栏
        changeStatusBarColor();
        context = this;
        initView();
        initListener();
        // getExtras() must be non-null, so the launching intent needs a bundle. A bundle without
        // EXTRA_TYPE yields 0, which is register mode, and any value other than the two modes
        // leaves the layout's title and agreement row unchanged.
        type = getIntent().getExtras().getInt(EXTRA_TYPE);
        if (type == TYPE_REGIST) {
            registAgree.setChecked(true);
            registTitle.setText(R.string.regist_title);
            zhuce.setText("下一步");
        } else if (type == TYPE_FORGET) {//忘记密码
            // INVISIBLE keeps the agreement row's space so the layout does not shift; onClick also
            // skips the agreement check in this mode.
            lin.setVisibility(View.INVISIBLE);
            registTitle.setText(R.string.regist_title_forget);
            zhuce.setText("下一步");
        }

        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.verify_waiting));
        dialog.setCanceledOnTouchOutside(false);
        // These are snapshots of the fields at creation; the click handlers read the EditTexts
        // directly each time instead.
        phone = userNameEt.getText().toString().trim();
        password = pwdEt.getText().toString();
        // There is one daemon Timer per activity, shared by every countdown and cancelled in
        // onDestroy. Once a Timer is cancelled, schedule() on it throws, so the field is cleared at
        // destroy and a code-sent callback arriving after that schedules nothing.
        timer = new Timer(true);
    }

    private void initView() {
        html = (TextView) findViewById(R.id.html);
        lin = (LinearLayout) findViewById(R.id.lin_display);
        regetCode = (TextView) findViewById(R.id.regetCode);
        getCode = (Button) findViewById(R.id.getCode);
        userNameEt = (EditText) findViewById(R.id.user_name_et);
        pwdEt = (EditText) findViewById(R.id.user_pwd_et);
        zhuce = (Button) findViewById(R.id.verify_next);
        registAgree = (CheckBox) findViewById(R.id.regist_agree);
        registDisplay = (CheckBox) findViewById(R.id.regist_display_password);
        registTitle = (TextView) findViewById(R.id.regist_title_content);
        back = (LinearLayout) findViewById(R.id.ll_back);
        verifyCode = (EditText) findViewById(R.id.verify_code);
    }

    private void initListener() {
        getCode.setOnClickListener(this);
        zhuce.setOnClickListener(this);
        html.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                // The terms page is shown in PublicWebViewActivity, which receives its address
                // under the key "url".
                String url = UrlUtil.getTermsOfUse();
                bundle.putString("url", url);
                IntentUtil.startActivity(RegistActivity.this, PublicWebViewActivity.class, bundle);
            }
        });

        registDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked restores masked text input.
                if (isChecked) {
                    pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
            }
        });
        pwdEt.addTextChangedListener(new SimplePasswordTextWatcher(context, pwdEt));
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: phone, then code, then agreement (register mode only). The first
        // one that fails shows a toast and no request is sent.
        if (R.id.verify_next == v.getId()) {// 验证手机号
            if (TextUtils.isEmpty(userNameEt.getText().toString().trim())) {
                ToastUtil.showToast(context, "请输入手机号码！");
            } else {
                if (TextUtils.isEmpty(verifyCode.getText().toString().trim())) {
                    ToastUtil.showToast(context, "请输入验证码！");
                } else {
                    if (type == TYPE_REGIST && !registAgree.isChecked()) {
                        ToastUtil.showToast(context, "您还未同意《使用条款和隐私政策》");
                    } else {
                        // The dialog is dismissed at the start of the callback, so the failure
                        // branches below also close it.
                        if (!dialog.isShowing()) {
                            dialog.setMessage("正在验证...");
                            dialog.show();
                        }
                        ServiceApi.verifyCode(this, verifyCode.getText().toString().trim(), userNameEt.getText().toString().trim(), "332301",
                                new IApiCallBack() {

                                    @Override
                                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        // errorCode -1 is treated as a network failure. Otherwise
                                        // the body's errorcode decides: "00" moves on, and any
                                        // other value shows the server's msg text.
                                        if (errorCode == -1) {
                                            ToastUtil.showToast(context, "获取数据失败");
                                        } else {
                                            try {
                                                String err = response.get("errorcode").toString();
                                                if ("00".equals(err)) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt(EXTRA_TYPE, type);
                                                    bundle.putString("phone", userNameEt.getText().toString().trim());
                                                    bundle.putString("code", verifyCode.getText().toString().trim());
                                                    bundle.putBoolean("isFirst", true);
                                                    // Started for a result with request code 0;
                                                    // onActivityResult closes this screen on RESULT_OK
                                                    // without checking the request code.
                                                    IntentUtil.startActivityForResult(context, PasswordSettingActivity.class, 0, bundle);
                                                } else {
                                                    ToastUtil.showToast(context, response.get("msg").toString());
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    }
                                });
                    }

                }
            }
        } else if (R.id.ll_back == v.getId()) {
            finish();
        } else if (R.id.getCode == v.getId()) {// 重新获取验证码
            // In register mode the code is requested only after the account check parses into a
            // ResponseBean whose isSuccess() is true. Otherwise the server's msg is shown.
            if (type == TYPE_REGIST) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                ServiceApi.verify(context, userNameEt.getText().toString().trim(), "332301", new IApiCallBack() {

                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        ResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ResponseBean.class);
                        try {
                            // A null bean, for example from an unparsable body, falls to the else
                            // branch; any exception there is caught below so the dialog still gets
                            // dismissed.
                            if (responseBean != null && responseBean.isSuccess()) {//可以注册
                                ServiceApi.code(context, userNameEt.getText().toString().trim(), new IApiCallBack() {

                                    @Override
                                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                        if (errorCode == -1) {
                                            ToastUtil.showToast(context, "验证码发送失败，请检查网络！");
                                        } else {
                                            zhuce.setEnabled(true);
                                            ToastUtil.showToast(context, "验证码已发送至您的手机");
                                            // Example trace: time becomes 60 and the immediate
                                            // refresh disables the button and shows 60 seconds.
                                            // The task first runs one second later and sets 59,
                                            // and so on. Its sixtieth run sets 0, posts a final
                                            // message that restores the button, and cancels itself
                                            // so time never goes below zero.
                                            time = NEXT_TIME;
                                            refreshverifyResend();
                                            final TimerTask task = new TimerTask() {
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
                                            // timer is null after onDestroy, so a send reply that
                                            // arrives after the screen is destroyed schedules
                                            // nothing.
                                            if (timer != null) {
                                                timer.schedule(task, 1000, 1000);
                                            }
                                        }
                                    }
                                });
                            } else {
                                ToastUtil.showToast(context, response.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only the account-check call is covered by the dialog; the nested send
                        // call runs without it.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

            } else if (type == TYPE_FORGET) {//忘记密码
                if (TextUtils.isEmpty(userNameEt.getText().toString().trim())) {
                    ToastUtil.showToast(context, "请输入手机号码！");
                } else {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    ServiceApi.verify(context, userNameEt.getText().toString().trim(),"332301", new IApiCallBack() {

                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            if (errorCode == -1) {
                                ToastUtil.showToast(context, "获取验证码失败，请检查网络！");
                            } else {//可以修改密码
                                try {
                                    // Forget mode requests a code only when the account check
                                    // returns errorcode "02"; any other value shows the server's
                                    // msg and no SMS is requested.
                                    if (response.getString("errorcode").equals("02")) {
                                        ServiceApi.code(context, userNameEt.getText().toString().trim(), new IApiCallBack() {

                                            @Override
                                            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                                // Here a failed send (errorCode -1) shows no message
                                                // and leaves the button and countdown untouched.
                                                if (errorCode != -1) {
                                                    zhuce.setEnabled(true);
                                                    ToastUtil.showToast(context, "验证码已发送至您的手机");
                                                    time = NEXT_TIME;
                                                    refreshverifyResend();
                                                    final TimerTask task = new TimerTask() {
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
                                                    if (timer != null) {
                                                        timer.schedule(task, 1000, 1000);
                                                    }
                                                }
                                            }
                                        });

                                    } else {
                                        ToastUtil.showToast(context, response.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                        }
                    });
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling discards any scheduled countdown task and ends the timer thread, so no new
        // ticks are produced after destruction.
        timer.cancel();
        timer = null;
    }

    /**
     * Draws one of two states from time. At 0 the hint is hidden and the button enabled; at any
     * other value the button is disabled and the hint shows the seconds left.
     */
    private void refreshverifyResend() {
        if (time == 0) {
            regetCode.setVisibility(View.INVISIBLE);
            ColorStateList textColor = ColorStateList.valueOf(0xFF363636);
            getCode.setBackgroundResource(R.drawable.getcode_button);
            getCode.setTextColor(textColor);
            getCode.setEnabled(true);
        } else {
            regetCode.setVisibility(View.VISIBLE);
            getCode.setEnabled(false);
            ColorStateList textColor = ColorStateList.valueOf(0xFFD7D7D7);
            getCode.setBackgroundResource(R.drawable.login_button_enable_false);
            getCode.setTextColor(textColor);
            regetCode.setText(time + "秒后可重新获取验证码");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from a started screen, here the password-setting step, means the flow is
        // complete, so this step closes too.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Non-static inner receiver, so an instance can only be created through a RegistActivity
     * instance.
     */
    public class SmsReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // Each pdus entry is one raw SMS part; a multipart message yields several
                    // SmsMessage objects, and each is checked separately.
                    Object[] smsObj = (Object[]) bundle.get("pdus"); //pdus短信单位，格式为object数组。
                    for (Object object : smsObj) {
                        SmsMessage msg = SmsMessage.createFromPdu((byte[]) object);
                        Date date = new Date(msg.getTimestampMillis());//时间
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String receiveTime = format.format(date);
                        Log.i(RegistActivity.class.getSimpleName(), "number:" + msg.getOriginatingAddress()
                                + "  time:" + msg.getTimestampMillis());
                        // 从短信正文中截取 6 位验证码
                        if (msg.getOriginatingAddress().equals("10690570592146") || msg.getDisplayMessageBody().contains("粤地云")) {
                            // Takes the first run of six ASCII letters or digits. For example,
                            // "code ab12CD valid" gives "ab12CD", and a longer run such as
                            // "12345678" gives its first six characters, "123456". Chinese
                            // characters never match.
                            Pattern pattern = Pattern.compile("[a-zA-Z0-9]{6}");
                            Matcher matcher = pattern.matcher(msg.getDisplayMessageBody());
                            if (matcher.find()) {
                                String piN = matcher.group().substring(0, 6);
                            }

                        }
                    }
                }
            }

        }
    }

}
