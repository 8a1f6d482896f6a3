/*
 * Runs the SMS verification step that comes before a payment password is set. The user asks for a
 * code to be sent to the account's mobile number, then types the code or has it filled from an
 * incoming SMS. The code is checked with the server before SetPayPswActivity opens. Intent extras
 * choose the phone number and a fromWhere value that is passed on. After a successful send, a
 * Timer task counts the shared field time down once per second and posts to a Handler, which
 * redraws the resend button and prompt on the main thread. The SMS receiver and the timer are
 * created in onCreate and released in onDestroy.
 */
package com.zj.ydy.ui.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.me.setting.ChangePasswordActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

//短信验证并设置支付密码
public class GetCodeSetPswActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back;
    private Button next; //下一步
    private TextView phoneTv; //手机号码
    private EditText verify_code;
    private TextView timeTv; //发送时间   x秒后可重新获取验证码
    private TextView promptTv;//提示信息      您已发送一条验证码到   您即将发送一条验证码到
    private Button getCode; //获取验证码

    private SweetAlertDialog dialog;
    private String phone;
    private String code;

    private final int GO_TO_SET_PSW = 100;
    private Context context;
    private Boolean isSetPsw = false;
    private Boolean isChat = false;
    private Boolean isGetMoney = false;
    private Boolean isInsurePay = false;//投保单跳转进入的
    private Boolean isViolationPay = false;//违章跳转进入的
    private String toChatUsername;
    private String toName;
    /**
     * Entry-point code handed to SetPayPswActivity. It stays 0 when no flag extra is true;
     * otherwise getBundle chooses it.
     */
    private int fromWhere = 0;
    private Bundle bundle;
    //重新发送验证码
    private int time = 0;
    /**
     * Length of the resend countdown in timer ticks. Each tick is one second, so 60 gives a
     * one-minute wait before another code can be requested.
     */
    private static int NEXT_TIME = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.get_code_for_setup_psw_layout);
        changeStatusBarColor();
        context = this;
        dialog = new SweetAlertDialog(this);
        dialog.setMessage("正在发送验证码");
        dialog.setCanceledOnTouchOutside(true);
        // The default number is the logged-in user's mobile. getBundle may replace it with a
        // "phone" extra, so this must run before getBundle.
        phone = BaseApplication.getAuser().getMobile();
        // Daemon timer, because of the true argument. Every countdown started in getCode runs on
        // it, and onDestroy cancels it.
        timer = new Timer(true);
        mSmsReciver = new SmsReciver();
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        // Registered here and unregistered in onDestroy, so codes are auto-filled only while this
        // activity exists.
        registerReceiver(mSmsReciver, intentFilter);
        // Must run before initView, because initView masks and shows whatever phone value
        // getBundle leaves.
        getBundle();
        initView();
        setListener();
    }

    private void getBundle() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("phone")) {
                phone = getIntent().getStringExtra("phone");
            }
            if (bundle.containsKey("isSetPsw")) {
                isSetPsw = getIntent().getBooleanExtra("isSetPsw", false);
            }
            if (bundle.containsKey("isChat")) {
                isChat = getIntent().getBooleanExtra("isChat", false);
            }
            if (bundle.containsKey("isGetMoney")) {
                isGetMoney = getIntent().getBooleanExtra("isGetMoney", false);
            }
            //聊天转账信息
            if (bundle.containsKey("userId")) {
                toChatUsername = getIntent().getStringExtra("userId");
            }
            if (bundle.containsKey("toName")) {
                toName = getIntent().getStringExtra("toName");
            }
            if (bundle.containsKey("isInsurePay")) {
                isInsurePay = getIntent().getBooleanExtra("isInsurePay", false);
            }
            if (bundle.containsKey("isViolationPay")) {
                isViolationPay = getIntent().getBooleanExtra("isViolationPay", false);
            }
        }

        // Each later check overrides the earlier ones, so the last true flag wins. For example,
        // isSetPsw and isChat both true gives fromWhere 3.
        if (isSetPsw) {
            fromWhere = 1;
        }
        if (isGetMoney) {
            fromWhere = 2;
        }
        if (isChat) {
            fromWhere = 3;
        }
        if (isInsurePay) {
            fromWhere = 4;
        }
        if (isViolationPay) {
            fromWhere = 5;
        }
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        next = (Button) findViewById(R.id.next);
        promptTv = (TextView) findViewById(R.id.promptTv);
        verify_code = (EditText) findViewById(R.id.verify_code);
        phoneTv = (TextView) findViewById(R.id.phoneTv);
        getCode = (Button) findViewById(R.id.getCode);
        timeTv = (TextView) findViewById(R.id.timeTv);
        String txtPhone = phoneUtil(phone);
        phoneTv.setText(txtPhone);
        // Keeps code in step with the field on every edit. That includes text put in by the SMS
        // receiver, since setText also fires this watcher.
        verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                code = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Replaces the characters at indexes 3 to 8 with six asterisks, so 13812345678 becomes
     * 138******78. StringBuffer.replace throws if phone has fewer than 3 characters, and a null
     * phone throws too.
     */
    private String phoneUtil(String phone) {
        StringBuffer buffer = new StringBuffer(phone);
        buffer.replace(3, 9, "******");
        return buffer.toString();
    }


    private void setListener() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
        getCode.setOnClickListener(this);
    }

    private SmsReciver mSmsReciver;
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";  //短信验证

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Cancelling the timer also stops any running
        // countdown from scheduling further ticks.
        unregisterReceiver(mSmsReciver);
        timer.cancel();
    }

    //下一步  校验验证码
    private void validationPhoneAndCode() {
        // Sends the typed code, the phone and the fixed "332301" argument to the server. On
        // errorcode "00" it forwards fromWhere, code, phone and the chat recipient fields to
        // SetPayPswActivity, sets RESULT_OK for the caller and closes. Any other reply shows the
        // server's msg. Exceptions thrown while reading the reply are caught and ignored.
        ServiceApi.verifyCode(context, code, phone, "332301", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorcode) {
                try {
                    if (errorcode != -1) {
                        if ("00".equals(response.getString("errorcode"))) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("fromWhere", fromWhere);
                            bundle.putString("code", code);
                            bundle.putString("phone", phone);
                            bundle.putString("userId", toChatUsername);
                            bundle.putString("toName", toName);
                            IntentUtil.startActivity(context, SetPayPswActivity.class, bundle);
                            // Set before finish so the activity that started this screen receives
                            // RESULT_OK when it closes.
                            setResult(RESULT_OK);
                            GetCodeSetPswActivity.this.finish();
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        ToastUtil.showToast(context, response.getString("msg"));
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                GetCodeSetPswActivity.this.finish();
                break;
            case R.id.getCode: //获取验证码
                getCode();
                break;
            case R.id.next:
                // Only presence and a minimum length of six are checked here; the content itself
                // is judged by the server in validationPhoneAndCode.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(context, "请先填写验证码");
                    return;
                }
                if (code.length() < 6) {
                    ToastUtil.showToast(context, "请填写完整的验证码");
                    return;
                }
                validationPhoneAndCode();
                break;
        }

    }

    /**
     * @ClassName: SmsReciver
     * @Description: 获取验证码
     */
    public class SmsReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // 获取到短信内容
                    Object[] smsObj = (Object[]) bundle.get("pdus");
                    // 遍历所有短信
                    for (Object object : smsObj) {
                        // Each PDU is decoded and scanned on its own, so a message that arrives in
                        // several parts is searched one part at a time.
                        SmsMessage message = SmsMessage
                                .createFromPdu((byte[]) object);
                        Date date = new Date(message.getTimestampMillis());
                        SimpleDateFormat format = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        format.format(date);
                        Log.i(ChangePasswordActivity.class.getSimpleName(),
                                "number:" + message.getOriginatingAddress()
                                        + "  time:"
                                        + message.getTimestampMillis());
                        // Only messages from this sender address, or whose body contains this
                        // keyword, are searched for a code.
                        if (message.getOriginatingAddress().equals("10690000000000")
                                || message.getDisplayMessageBody().contains("示例平台")) {
                            // Takes the first run of six letters or digits. A body ending "code is
                            // 482913" yields 482913. A longer run still matches only its first six
                            // characters, and substring keeps exactly six.
                            Pattern p = Pattern.compile("[a-zA-Z0-9]{6}");
                            Matcher m = p.matcher(message.getDisplayMessageBody());
                            if (m.find()) {
                                String varifyContent = m.group().substring(0, 6);
                                // Setting the text fires the watcher added in initView, so code is
                                // updated without the user typing.
                                verify_code.setText(varifyContent);

                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the progress dialog, then asks the server to send a code to phone. On errorcode "00"
     * it sets time to NEXT_TIME, redraws the disabled state at once, and schedules a task that
     * first fires after one second and then repeats every second. A failed request or any other
     * reply dismisses the dialog, shows a toast and starts no countdown.
     */
    private void getCode() {
        if (!dialog.isShowing())
            dialog.show();
        ServiceApi.code(context, phone, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorcode) {
                if (errorcode != -1) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    try {
                        if ("00".equals(response.getString("errorcode"))) {
                            ToastUtil.showToast(context, "验证码已发送至您的手机");
                            time = NEXT_TIME;
                            refreshverifyResend();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the timer thread. It decrements the shared time and
                                    // posts a message so the redraw happens on the UI thread.
                                    // Starting from 60, the task sends 60 messages, the last with
                                    // time 0, and then cancels itself.
                                    time--;
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                    if (time == 0) {
                                        cancel();
                                    }
                                }
                            };
                            timer.schedule(task, 1000, 1000);
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(context,
                                "发送验证码失败");
                    }
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showToast(context,
                            "发送验证码失败");
                }
            }
        });
    }

    /**
     * Created by a field initializer while the activity is constructed, so messages are handled on
     * the main thread. handleMessage ignores msg.what and always redraws from the current value of
     * time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshverifyResend();
        }
    };

    //重新发送验证码
    private void refreshverifyResend() {
        // At 0 it hides the countdown, shows the "about to send" prompt and re-enables the button.
        // Any other value disables the button and shows text such as "59秒后可重新获取验证码".
        if (time == 0) {
            timeTv.setVisibility(View.GONE);
            promptTv.setText(R.string.about_to_send);
            ColorStateList colorStateList = ColorStateList.valueOf(0xFF363636);
            getCode.setBackgroundResource(R.drawable.getcode_button);
            getCode.setTextColor(colorStateList);
            getCode.setEnabled(true);
        } else {
            timeTv.setVisibility(View.VISIBLE);
            getCode.setEnabled(false);
            ColorStateList colorStateList = ColorStateList.valueOf(0xFFD7D7D7);
            getCode.setBackgroundResource(R.drawable.login_button_enable_false);
            getCode.setTextColor(colorStateList);
            promptTv.setText(R.string.has_to_send);
            timeTv.setText(time + "秒后可重新获取验证码");
        }
    }


    /**
     * One timer shared by all countdowns. A new tap after a countdown ends schedules another task
     * on the same timer.
     */
    private Timer timer;
}
