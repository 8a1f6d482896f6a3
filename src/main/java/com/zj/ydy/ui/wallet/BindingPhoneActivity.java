/*
 * Binds a phone number to the payment account in two server steps and then opens
 * SetPayPswActivity. The user types a number and taps getCode to request an SMS code. A one-second
 * Timer then counts `time` down from NEXT_TIME, and handler redraws the button on the main thread
 * after each tick. An SMS receiver registered in initView can fill the code field from an incoming
 * message. On submit, bindingPhone first verifies the code and then binds the phone; on success it
 * forwards fromWhere, phone, code, userId and toName. The receiver and timer live from initView
 * until onDestroy, which unregisters and cancels them.
 */
package com.zj.ydy.ui.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.http.pay.AppToPayApi;
import com.zj.hlj.hx.chatuidemo.activity.BaseActivity;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.PhoneUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.SystemBarTintManager;
import com.zj.ydy.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 绑定手机
 */
public class BindingPhoneActivity extends BaseActivity implements OnClickListener {
    private Context context;
    private EditText phoneEd,codeEd;
    /**
     * Latest text of phoneEd, copied by the watcher on each change; it stays null until the user
     * first types, which TextUtils.isEmpty treats as empty.
     */
    private String phone;
    private Button getCode,commitValidation;
    private Boolean isSetPsw = false;
    private SweetAlertDialog dialog;
    private Boolean isChat = false;
    private Boolean isGetMoney = false;
    /**
     * Code for the launch flag that was set, passed on to SetPayPswActivity: 0 none, 1 isSetPsw, 2
     * isGetMoney, 3 isChat, 4 isInsurePay, 5 isViolationPay.
     */
    private int fromWhere = 0;
    private String toChatUsername;
    private String toName;
    private LinearLayout back;
    private Boolean isCarInsure = false;
    private Boolean isViolation = false;
    private Boolean isInsurePay = false;
    private Boolean isViolationPay = false;
    private TextView timeTv;
    private SmsReciver mSmsReciver;
    private Timer timer;
    /**
     * Seconds left before another code may be requested; 0 means the request button is enabled. It
     * is written by the timer thread and read by refreshverifyResend.
     */
    private int time = 0;
    /**
     * Countdown length in seconds, loaded into time each time a code is sent.
     */
    private static int NEXT_TIME = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.binding_phone_layout);
        changeStatusBarColor();
        context = this;
        // getBundle runs before anything reads fromWhere or the chat target, and initView must run
        // before setListener because the listeners are attached to the views it looks up.
        getBundle();
        initView();
        setListener();
    }

    @Override
    public void changeStatusBarColor(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.app_theme_color);
        }
    }

    /**
     * Reads the optional launch flags and chat target from the intent extras, keeping the field
     * defaults when a key is absent or there are no extras at all.
     */
    private void getBundle(){
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            if(bundle.containsKey("isViolationPay")){
                isViolationPay = getIntent().getBooleanExtra("isViolationPay", false);
            }
            if(bundle.containsKey("isInsurePay")){
                isInsurePay = getIntent().getBooleanExtra("isInsurePay", false);
            }
            if(bundle.containsKey("isCarInsure")){
                isCarInsure = getIntent().getBooleanExtra("isCarInsure", false);
            }
            if(bundle.containsKey("isViolation")){
                isViolation = getIntent().getBooleanExtra("isViolation", false);
            }
            if(bundle.containsKey("isSetPsw")){
                isSetPsw = getIntent().getBooleanExtra("isSetPsw",false);
            }
            if(bundle.containsKey("isChat")){
                isChat = getIntent().getBooleanExtra("isChat",false);
            }
            if(bundle.containsKey("isGetMoney")){
                isGetMoney = getIntent().getBooleanExtra("isGetMoney",false);
            }
            if(bundle.containsKey("userId")){
                toChatUsername = getIntent().getStringExtra("userId");
            }
            if(bundle.containsKey("toName")){
                toName = getIntent().getStringExtra("toName");
            }
        }
        // Later checks overwrite earlier ones, so the last true flag in this order wins; for
        // example, isSetPsw and isChat both true gives fromWhere 3, and isViolationPay true always
        // gives 5.
        if(isSetPsw){
            fromWhere = 1;
        }
        if(isGetMoney){
            fromWhere = 2;
        }
        if(isChat){
            fromWhere = 3;
        }
        if(isInsurePay){
            fromWhere = 4;
        }
        if(isViolationPay){
            fromWhere = 5;
        }
    }

    private void initView() {
        // Daemon timer, so its thread does not keep the process alive; every countdown is
        // scheduled on this one instance, and onDestroy cancels it.
        timer = new Timer(true);
        mSmsReciver = new SmsReciver();
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver leaks or unregisterReceiver throws.
        registerReceiver(mSmsReciver, intentFilter);
        dialog = new SweetAlertDialog(this);
        back = (LinearLayout) findViewById(R.id.ll_back);
        phoneEd = (EditText) findViewById(R.id.phone);
        codeEd = (EditText) findViewById(R.id.code);
        getCode = (Button) findViewById(R.id.getCode);
        timeTv = (TextView) findViewById(R.id.timeTv);
        commitValidation = (Button) findViewById(R.id.commit_validation);
    }

    private void setListener() {
        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        commitValidation.setOnClickListener(this);
        // Keeps the phone field in step with the edit box, so onClick and the API calls read the
        // current number without querying the view.
        phoneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.getCode:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(context, "请输入手机号码");
                    return;
                }
                // Only the code request checks the number format; the submit branch below only
                // checks that both fields are non-empty.
                if(!PhoneUtil.isMobileNumber(phone)){
                    ToastUtil.showToast(context,"请输入正确的手机号码");
                    return;
                }
                getCode();
                break;
            case R.id.commit_validation:
                if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(codeEd.getText().toString().trim())){
                    ToastUtil.showToast(context,"请完善内容再提交");
                    return;
                }
                bindingPhone();
                break;
        }
    }

    /**
     * Two chained requests: verifyCode checks the SMS code for this phone, and only when it
     * answers errorcode "00" is mobileBinding called with the same phone and code. Any other
     * answer shows the server's msg, and an exception in the outer step is only printed.
     */
    private void bindingPhone(){
        ServiceApi.verifyCode(context, codeEd.getText().toString().trim(), phone,"332301",new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    if(errorCode == -1){
                        ToastUtil.showToast(context, response.getString("msg"));
                    }else if("00".equals(response.getString("errorcode"))){
                        AppToPayApi.mobileBinding(context, phone, codeEd.getText().toString().trim(), new IApiCallBack() {
                            @Override
                            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                                if(errorCode == -1){
                                    ToastUtil.showToast(context,"绑定手机号码失败");
                                }else{
                                    try{
                                        if("00".equals(response.getString("errorcode"))){
                                            // Records in a static field of MainActivity that the
                                            // phone is now bound.
                                            MainActivity.is_mobile_binding = 1;
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("fromWhere",fromWhere);
                                            bundle.putString("phone",phone);
                                            bundle.putString("code",codeEd.getText().toString().trim());
                                            bundle.putString("userId",toChatUsername);
                                            bundle.putString("toName",toName);
                                            // The next screen receives phone, code and fromWhere
                                            // so later steps can use them and choose where to go;
                                            // setResult reports success to the caller before this
                                            // screen closes.
                                            IntentUtil.startActivity(context, SetPayPswActivity.class,bundle);
                                            setResult(RESULT_OK);
                                            finish();
                                        }else{
                                            ToastUtil.showToast(context, response.getString("msg"));
                                        }
                                    }catch (Exception e){
                                        ToastUtil.showToast(context,"绑定手机号码失败");
                                    }
                                }
                            }
                        });
                    }else{
                        ToastUtil.showToast(context, response.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a progress dialog and requests a code for phone. On success it starts the countdown;
     * on failure it only dismisses the dialog and shows a toast, so the button stays enabled.
     */
    private void getCode() {
        dialog.setMessage("正在获取验证码");
        dialog.setCanceledOnTouchOutside(true);
        if(!dialog.isShowing()) {
            dialog.show();
        }
        ServiceApi.code(context, phone, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                if (errorCode == -1) {
                    if (dialog.isShowing()) dialog.dismiss();
                    ToastUtil.showToast(context, "获取验证码失败");
                } else {
                    //验证码发送成功，开始倒计时
                    if (dialog.isShowing()) dialog.dismiss();
                    ToastUtil.showToast(context, "验证码已发送至您的手机");

                    // Setting time before the first redraw disables the button at once, one second
                    // before the first tick fires.
                    time = NEXT_TIME;
                    refreshverifyResend();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the timer thread, so the view update is posted to handler
                            // rather than done here. Trace: starting at 60, the first tick leaves
                            // 59, and the sixtieth tick leaves 0, which redraws the enabled button
                            // and cancels this task.
                            time--;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            if (time == 0) cancel();
                        }
                    };
                    try {
                        timer.schedule(task, 1*1000, 1*1000);
                    } catch (IllegalStateException e) {
                        // The timer was already cancelled in onDestroy.
                    }
                }
            }
        });
    }

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and may touch views; each message, whatever its what, triggers one redraw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshverifyResend();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mSmsReciver);
        // Stops the countdown thread so no further redraws are posted to the destroyed screen.
        timer.cancel();
    }

    /**
     * Draws the button for the current time. At 0 it hides the countdown text and restores the
     * enabled background and colour. Otherwise it disables the button, switches to the disabled
     * background and colour, and shows text such as "59秒后可重新获取验证码".
     */
    private void refreshverifyResend() {
        if (time == 0) {
            timeTv.setVisibility(View.GONE);
            ColorStateList textColor = ColorStateList.valueOf(0xFF363636);
            getCode.setBackgroundResource(R.drawable.getcode_button);
            getCode.setTextColor(textColor);
            getCode.setEnabled(true);
        } else {
            timeTv.setVisibility(View.VISIBLE);
            getCode.setEnabled(false);
            ColorStateList textColor = ColorStateList.valueOf(0xFFD7D7D7);
            getCode.setBackgroundResource(R.drawable.login_button_enable_false);
            getCode.setTextColor(textColor);
            timeTv.setText(time + "秒后可重新获取验证码");
        }
    }

    /**
     * Handles incoming SMS while registered; for each message from the expected sender, or whose
     * body contains the expected text, it fills the code field.
     */
    public class SmsReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // Each entry of the "pdus" extra is the raw bytes of one message part, and
                    // each is decoded on its own.
                    Object[] smsObj = (Object[]) bundle.get("pdus");
                    for (Object object : smsObj) {
                        SmsMessage message = SmsMessage.createFromPdu((byte[]) object);
                        Date date = new Date(message.getTimestampMillis());
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        format.format(date);
                        Log.i(BindingPhoneActivity.class.getSimpleName(), "number:" + message.getOriginatingAddress() + "  time:" + message.getTimestampMillis());

                        // 识别验证码短信，自动填入6位验证码
                        if (message.getOriginatingAddress().equals("10690000000000") || message.getDisplayMessageBody().contains("示例平台")) {
                            // Takes the first run of six letters or digits anywhere in the body. A
                            // body reading "code 482913" yields "482913", and a longer run such as
                            // "4829135" gives its first six characters. The substring keeps six
                            // characters, which the match already has.
                            Pattern continuousNumberPattern = Pattern.compile("[a-zA-Z0-9]{6}");
                            Matcher m = continuousNumberPattern.matcher(message.getDisplayMessageBody());
                            if (m.find()) {
                                String varifyContent = m.group().substring(0, 6);
                                codeEd.setText(varifyContent);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * System broadcast action for a received SMS, used both to register the receiver and to filter
     * in onReceive.
     */
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
}
