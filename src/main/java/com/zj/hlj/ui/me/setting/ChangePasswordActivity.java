/*
 * Starts a password change by verifying the signed-in user's mobile number with an SMS code.
 * Requesting a code first checks the number's status. When the server answers "02", it sends the
 * code and starts a 60-second countdown: a Timer ticks and posts each tick to a main-thread
 * Handler that redraws the button. An SMS broadcast receiver, registered for the screen's
 * lifetime, copies a six-character code from matching messages into the input field. A verified
 * code opens the password setting screen for a result, and its RESULT_OK is passed back to this
 * screen's caller.
 */
package com.zj.hlj.ui.me.setting;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.KeyboardUtility;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.regist.PasswordSettingActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back;
    private TextView phoneTv;
    private TextView promptTv;
    private TextView timeTv;
    private Button CodeBut;
    private Button NextBut;
    private Context context;
    private String phone;
    private EditText code;
    /**
     * Seconds left before another code may be requested; 0 means the button is enabled. It is
     * decremented on the timer thread and read on the main thread by refreshverifyResend.
     */
    private int time = 0;
    private ProgressDialog dialog;
    private SmsReciver mSmsReciver;
    /**
     * Created as a daemon timer so it does not keep the process alive. It is cancelled in
     * onDestroy, after which schedule throws IllegalStateException.
     */
    private Timer timer;
    /**
     * Countdown length in seconds, applied each time a code is sent.
     */
    private static int NEXT_TIME = 60;
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_password_layout);
        changeStatusBarColor();
        context = this;
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.verify_waiting));
        dialog.setCanceledOnTouchOutside(true);
        // The number comes from the signed-in user. It is masked for display and sent unmasked
        // with every request.
        phone = BaseApplication.getAuser().getMobile();
        timer = new Timer(true);

        mSmsReciver = new SmsReciver();
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        // Registered here and unregistered in onDestroy, so each instance registers and
        // unregisters exactly once.
        registerReceiver(mSmsReciver, intentFilter);
        initView();
        initListener();
    }

    private void initView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        code = (EditText) findViewById(R.id.verify_code);
        phoneTv = (TextView) findViewById(R.id.phoneTv);
        promptTv = (TextView) findViewById(R.id.promptTv);
        CodeBut = (Button) findViewById(R.id.getCode);
        NextBut = (Button) findViewById(R.id.verify_next);
        timeTv = (TextView) findViewById(R.id.timeTv);
        phoneTv.setText(phoneUtil(phone));
        promptTv.setText(R.string.about_to_send);
    }

    private void initListener() {
        back.setOnClickListener(this);
        CodeBut.setOnClickListener(this);
        NextBut.setOnClickListener(this);
    }

    /**
     * Replaces the characters at indexes 3 to 8 with six asterisks, e.g. "abcdefghijk" becomes
     * "abc******jk". A shorter string has everything from index 3 replaced, and one under three
     * characters makes replace throw.
     */
    private String phoneUtil(String phone) {
        StringBuffer buffer = new StringBuffer(phone);
        buffer.replace(3, 9, "******");
        return buffer.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.getCode:
                GetCode();
                break;
            case R.id.verify_next:
                ToSetPassWord();
                break;
            default:
                break;
        }
    }

    /**
     * @Method: GetCode  获取验证码
     */
    private void GetCode() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The same type code is passed again to verifyCode in ToSetPassWord.
        ServiceApi.verify(context, phone, "332301", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // errorcode stays empty if the reply is null or lacks the field, which leads to
                // the "验证失败" branch.
                String errorcode = "";
                try {
                    errorcode = response.getString("errorcode").toString();
                } catch (Exception e) {
                }
                // "02" is the only answer that goes on to send a code; "00" is reported as an
                // unregistered number.
                if (errorcode.equals("02")) {
                    ServiceApi.code(context, phone, new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            if (errorCode != -1) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                ToastUtil.showToast(context, "验证码已发送至您的手机");
                                // E.g. time starts at 60. The first tick, one second later, makes
                                // it 59. The 60th tick makes it 0, cancels the task, and its
                                // message redraws the button as enabled.
                                time = NEXT_TIME;
                                refreshverifyResend();
                                TimerTask task = new TimerTask() {
                                    public void run() {
                                        time--;
                                        // The task runs on the timer thread, so the redraw is
                                        // handed to the Handler on the main thread.
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                        if (time == 0) {
                                            cancel();
                                        }
                                    }
                                };
                                try {
                                    // Sixty ticks, one second apart, starting after a one-second
                                    // delay.
                                    timer.schedule(task, 1000, 1000);
                                } catch (IllegalStateException e) {
                                    // 界面已销毁，计时器已取消
                                }
                            }
                        }
                    });
                } else if (errorcode.equals("00")) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showToast(context, "手机号码未被注册");
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showToast(context, "验证失败");
                }
            }
        });
    }

    /**
     * Every message, whatever its what value, triggers a redraw from the current time.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            refreshverifyResend();
        }
    };

    /**
     * @Method: ToSetPassWord  跳转至设置密码
     */
    private void ToSetPassWord() {
        // Empty or space-only input is rejected here without a request.
        if (TextUtils.isEmpty(code.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入验证码！");
        } else {
            if (!dialog.isShowing()) {
                // The message is changed only if the dialog was not already showing, and it keeps
                // this text for later code requests too.
                dialog.setMessage("正在验证...");
                dialog.show();
            }
            ServiceApi.verifyCode(context, code.getText().toString().trim(), phone, "332301", new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    if (errorCode != -1) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        try {
                            String err = response.get("errorcode").toString();
                            if ("00".equals(err)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("EXTRA_TYPE", 1);
                                bundle.putBoolean("isChange", true);
                                bundle.putString("phone", phone);
                                bundle.putString("code", code.getText().toString().trim());
                                // Request code 1000 with EXTRA_TYPE 1 and isChange true. The phone
                                // and the entered code are passed along in the bundle.
                                IntentUtil.startActivityForResult(context, PasswordSettingActivity.class, 1000, bundle);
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

    public class SmsReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Pulls the raw PDUs from the broadcast extras and checks each message part on its
            // own.
            if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Object[] smsObj = (Object[]) bundle.get("pdus");
                    for (Object object : smsObj) {
                        SmsMessage msg = SmsMessage.createFromPdu((byte[]) object);
                        Date date = new Date(msg.getTimestampMillis());
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        format.format(date);
                        Log.i(ChangePasswordActivity.class.getSimpleName(),
                                "number:" + msg.getOriginatingAddress()
                                        + "  time:" + msg.getTimestampMillis());
                        // A message qualifies if it comes from the fixed sender number or its body
                        // contains the app name; either one alone is enough.
                        if (msg.getOriginatingAddress().equals("10690000000000") || msg.getDisplayMessageBody().contains("粤地云")) {
                            // Takes the first run of six letters or digits, e.g. "...码 A1b2C3，..."
                            // yields "A1b2C3". In a longer run only the first six characters are
                            // taken, and a match in a later part of the same broadcast overwrites
                            // the field.
                            Pattern pattern = Pattern
                                    .compile("[a-zA-Z0-9]{6}");// 获取短信内容中的验证码
                            Matcher matcher = pattern.matcher(msg.getDisplayMessageBody());
                            if (matcher.find()) {
                                String varifyContent = matcher.group().substring(0, 6);
                                code.setText(varifyContent);
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mSmsReciver);
        timer.cancel();
    }

    // 更新按钮的显示
    private void refreshverifyResend() {
        // A value of 0 restores the enabled, dark-text button and the first prompt. Any other
        // value disables and greys the button and shows the seconds left, e.g. 42 gives
        // "42秒后可重新获取验证码".
        if (time == 0) {
            timeTv.setVisibility(View.GONE);
            promptTv.setText(R.string.about_to_send);
            ColorStateList textColor = ColorStateList.valueOf(0xff363636);
            CodeBut.setBackgroundResource(R.drawable.getcode_button);
            CodeBut.setTextColor(textColor);
            CodeBut.setEnabled(true);
        } else {
            timeTv.setVisibility(View.VISIBLE);
            CodeBut.setEnabled(false);
            ColorStateList textColor = ColorStateList.valueOf(0xffd7d7d7);
            CodeBut.setBackgroundResource(R.drawable.login_button_enable_false);
            CodeBut.setTextColor(textColor);
            promptTv.setText(R.string.has_to_send);
            timeTv.setText(time + "秒后可重新获取验证码");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. RESULT_OK from the password
        // setting screen closes this screen and passes RESULT_OK on to its caller.
        switch (resultCode) {
            case RESULT_OK:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes reach this method. On the down event the soft
        // keyboard is closed, and the event still goes on to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtility.closeKeyboard(this);
        }

        return super.onTouchEvent(event);
    }
}
