/*
 * Drives sign-up with an invitation code: the user enters a phone number and an invitation code,
 * asks for an SMS code, then registers and is logged in. Every server call goes through ServiceApi
 * or LoginApi with this activity as the IApiCallBack. REQUEST_TYPE_CODE records which call is
 * pending so that onGetResult can route the reply. One chain runs verify (5), then code (1), then
 * starts a resend countdown. The other runs verifyCode (4), then register (2), then login (3),
 * which stores the user and then either logs into the chat server or opens MainActivity directly.
 * A broadcast receiver fills the code field from incoming SMS, and a Timer together with a Handler
 * redraws the resend button.
 */
package com.zj.hlj.ui.login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.telephony.SmsMessage;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.SharePreferencUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.util.NetUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.response.LoginResponseBean;
import com.zj.hlj.db.AuserDBHelper;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.http.login.LoginApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.manager.SharedPreferencesManager;
import com.zj.hlj.task.SaveGroupAndFriendTask;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.util.InitConfigUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.MatcherUtil;
import com.zj.hlj.util.PhoneUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.hlj.view.PublicWebViewActivity;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用邀请码注册
 */
public class RegistWithCodeActivity extends BaseActivity implements View.OnClickListener, IApiCallBack {
    /**
     * Action of the system SMS broadcast, used both for the receiver's filter and for the check
     * inside onReceive.
     */
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private static final String TAG = "PhoneCodeLoginActivity";
    /**
     * Registered in initView and unregistered in onDestroy, so the two calls must stay paired.
     */
    private SmsReciver mSmsReciver;
    /**
     * Tags the pending request so onGetResult knows how to read the reply: 5 is the phone and
     * invitation check, 1 the SMS code request, 4 the code check, 2 register and 3 login. It must
     * be set before each API call, because the reply is routed only by this value.
     */
    private int REQUEST_TYPE_CODE = 0;
    private ImageView regist_agree;
    private EditText phone_et, code_et, invitation_et;
    private InputMethodManager inputMethodManager;
    /**
     * Mirrors the selected state of regist_agree; registAction refuses to continue while it is
     * false.
     */
    private boolean isChecked = false;
    /**
     * Daemon timer (created with true) that runs the countdown task off the main thread; it is
     * cancelled in onDestroy.
     */
    private Timer timer;
    private Button getCode;
    /**
     * Seconds left before a code can be requested again; 0 means the button is enabled.
     */
    private int time = 0;
    /**
     * Countdown length in seconds, copied into time each time a code is sent.
     */
    private static int NEXT_TIME = 60;
    /**
     * One dialog is reused for every step; each step changes its message and shows it again.
     */
    private SweetAlertDialog dialog;
    /**
     * Created while the activity is constructed, so it is bound to the main thread; the timer task
     * posts here because views may only be changed on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message content is ignored; any message just redraws the button from the current
            // value of time.
            refreshverifyResend();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, which is why it precedes it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.regist_with_invitation_code_layout);
        changeStatusBarColor();
        initView();
    }

    private void initView() {
        // Wires the views and listeners, registers the SMS receiver and builds the clickable terms
        // text; the receiver stays registered for the activity's whole life.
        timer = new Timer(true);
        dialog = new SweetAlertDialog(this);
        mSmsReciver = new SmsReciver();
        IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED_ACTION);
        registerReceiver(mSmsReciver, intentFilter);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        phone_et = (EditText) findViewById(R.id.phone_et);
        code_et = (EditText) findViewById(R.id.code_et);
        invitation_et = (EditText) findViewById(R.id.invitation_et);
        getCode = (Button) findViewById(R.id.getCode);
        regist_agree = (ImageView) findViewById(R.id.regist_agree);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.regist_rule_tv).setOnClickListener(this);
        findViewById(R.id.regist).setOnClickListener(this);
        findViewById(R.id.getInvitation).setOnClickListener(this);
        getCode.setOnClickListener(this);
        // The agreement starts unchecked, matching the initial false of isChecked.
        regist_agree.setSelected(false);
        regist_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the selected state and isChecked together, so the two never
                // disagree.
                if (regist_agree.isSelected()) {
                    regist_agree.setSelected(false);
                    isChecked = false;
                } else {
                    regist_agree.setSelected(true);
                    isChecked = true;
                }
            }
        });
        // ruleAndSafe adds its spans to txt before the text is set, and LinkMovementMethod is what
        // lets those spans receive clicks.
        SpannableString txt = new SpannableString(getResources().getString(R.string.regist_rule_txt));
        ruleAndSafe(txt, "使用条款和隐私政策");
        ((TextView) findViewById(R.id.regist_rule_tv)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.regist_rule_tv)).setText(txt, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the terms words are handled by the span from ruleAndSafe, not by this switch.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.getCode:
                checkPermission();
                break;
            case R.id.regist:
                registAction();
                break;
        }
    }

    private void checkPermission() {
        // READ_PHONE_STATE is checked first, and getCode runs only once the permission is granted,
        // either already or through the request; a denial only shows a toast and sends nothing.
        if (PermissionsUtil.hasPermission(context,Manifest.permission.READ_PHONE_STATE)){
            getCode();
        }else{
           PermissionsUtil.requestPermission(context,new PermissionListener(){

               @Override
               public void permissionGranted(@NonNull String[] permissions) {
                   getCode();
               }

               @Override
               public void permissionDenied(@NonNull String[] permissions) {
                   ToastUtil.showToast(context,"需要在设置中开启“电话”权限才能正常使用！");
               }
           },Manifest.permission.READ_PHONE_STATE);
        }
    }

    /**
     * 注册
     */
    private void registAction() {
        // Checks run in order and stop at the first failure: empty phone, phone format, empty
        // code, empty invitation, then the agreement. Only when all of them pass is verifyCode
        // sent.
        if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入手机号码");
        } else if (!PhoneUtil.isMobileNumber(phone_et.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入正确的手机号码");
        } else if (TextUtils.isEmpty(code_et.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入验证码");
        } else if (TextUtils.isEmpty(invitation_et.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入邀请码");
        } else if (!isChecked) {
            ToastUtil.showToast(context, "请先同意使用条款和隐私政策");
        } else {
            dialog.setMessage("正在验证...");
            dialog.show();
            // 4 routes the reply to the code check branch, which on "00" goes on to registration.
            REQUEST_TYPE_CODE = 4;
            ServiceApi.verifyCode(context, code_et.getText().toString().trim(), phone_et.getText().toString().trim(), invitation_et
                    .getText().toString().trim(), this);
        }

    }

    /**
     * 登陆行为
     */
    private void loginAction() {
        // Reached only after registration succeeds; it logs in with the phone number and the SMS
        // code as the credential.
        hideSoftKeyboard();
        Log.i(TAG, "发起登陆请求");
        // Set before the call so that the reply lands in the login branch.
        REQUEST_TYPE_CODE = 3;
        dialog.setMessage("正在登录...");
        // Unlike the code-request dialog, the login dialog cannot be closed by tapping outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        LoginApi.login(context, phone_et.getText().toString().trim(), code_et.getText().toString().trim(), this);
    }

    private void getCode() {
        // Here the invitation code is checked before the phone number, the reverse of the order in
        // registAction.
        if (TextUtils.isEmpty(invitation_et.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入邀请码");
        } else if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入手机号码");
        } else if (!PhoneUtil.isMobileNumber(phone_et.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入正确的手机号码");
        } else {
            // 5 routes the reply to the check branch, which on "00" sends the actual SMS code
            // request.
            REQUEST_TYPE_CODE = 5;
            dialog.setMessage("正在校验");
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            ServiceApi.verify(context, phone_et.getText().toString().trim(), invitation_et
                    .getText().toString().trim(), this);
        }
    }

    /**
     * 刷新验证码发送按钮
     */
    private void refreshverifyResend() {
        // At 0 the button is re-enabled as "重新发送"; otherwise, for example, time 42 shows a grey,
        // disabled "42s重新发送".
        if (time == 0) {
            getCode.setEnabled(true);
            getCode.setText("重新发送");
            getCode.setTextColor(Color.parseColor("#ffffff"));
        } else {
            getCode.setEnabled(false);
            getCode.setTextColor(Color.parseColor("#929292"));
            getCode.setText(String.format("%ss重新发送", String.valueOf(time)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from initView; cancelling the timer stops a running countdown
        // from posting to the handler after the activity is gone.
        unregisterReceiver(mSmsReciver);
        timer.cancel();
    }

    @Override
    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
        // -1 is the failure path handled at the end; any other errorCode means a body arrived and
        // is read according to REQUEST_TYPE_CODE. The checks are separate ifs, not an else chain.
        // Branch 4 sets the type to 2 and branch 5 sets it to 1, and both come after the branches
        // for 2 and 1 in this method.
        if (errorCode != -1) {
            // Reached after branch 5 has asked for the code; the countdown starts without reading
            // the response body.
            if (REQUEST_TYPE_CODE == 1) { //获取验证码
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showToast(context, "验证码已发送至您的手机");
                    // time becomes 60 and is drawn at once as "60s重新发送". The task first fires
                    // after 1000 ms and then every 1000 ms, so after 60 ticks time reaches 0, the
                    // task cancels itself and the last message re-enables the button.
                    time = NEXT_TIME;

                    refreshverifyResend();

                    TimerTask timer_task = new TimerTask() {
                        @Override
                        public void run() {
                            // Decremented on the timer thread, while the main thread only reads it
                            // in refreshverifyResend.
                            time--;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            if (time == 0) {
                                cancel();
                            }
                        }
                    };
                    timer.schedule(timer_task, 1000, 1000);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (REQUEST_TYPE_CODE == 2) {
                ResponseBean responseBean = FastJsonUtil.parseObject(response
                        .toString(), ResponseBean.class);
                // On a successful registration the flow goes straight to login and keeps the same
                // dialog. Otherwise the server message is shown, or fail_access when the body
                // could not be parsed.
                if (responseBean != null && responseBean.isSuccess()) {
                    loginAction();
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                }
            } else if (REQUEST_TYPE_CODE == 3) {
                Log.i(TAG, "从APP服务器获取数据完毕，判断是否进行操作：保存密码、存取数据、判断是否存在该用户数据、初始化个人信息、获取群组/好友数据、登录聊天服务器");
                final LoginResponseBean loginResponseBean = FastJsonUtil.parseObject(response
                        .toString(), LoginResponseBean.class);
                // Errorcode "02" is accepted here as well as isSuccess.
                if (loginResponseBean != null && (loginResponseBean.isSuccess() || "02".equals(loginResponseBean.getErrorcode()))) {
                    Log.i(TAG, "登录APP服务器成功，保存用户个人信息到缓存中");
                    BaseApplication.setAuser(loginResponseBean.getResponse());
                    Log.i(TAG, "保存账号密码信息");
                    // Stores the typed phone number and SMS code under "username" and "password".
                    // It then writes the server user's mobile, psw and token with auto-login set
                    // to 1.
                    SharePreferencUtils.setString(context, "username", phone_et
                            .getText().toString().trim());
                    SharePreferencUtils.setString(context, "password", code_et
                            .getText().toString().trim());
                    SharedPreferencesManager preferencesManager = new SharedPreferencesManager(context);
                    preferencesManager
                            .setUserName(BaseApplication.getAuser().getMobile())
                            .setPassword(BaseApplication.getAuser().getPsw())
                            .setToken(BaseApplication.getAuser().getToken())
                            .setAutoLogin(1)
                            .commit();
                    //判断是否存在该用户数据
                    boolean isSendMsg = false;
                    try {
                        // Must run before insertAuser, since after the insert the row would always
                        // exist. A missing row sends the login through the chat server path; a
                        // SQLException leaves isSendMsg false.
                        if (AuserDBHelper.getInstance(context).getAuserByMobile(phone_et.getText().toString().trim()) == null) {
                            isSendMsg = true;
                        }
                    } catch (SQLException e1) {
                        e1.printStackTrace();
                    }
                    //初始化个人信息
                    try {
                        AuserDBHelper.getInstance(this).insertAuser(loginResponseBean.getResponse());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    //初始化配置信息
                    InitConfigUtil.initConfigData(this, (BaseApplication) getApplication());

                    // When isSendMsg is true, the chat login opens MainActivity on success;
                    // otherwise MainActivity opens directly. Either way the isSendMsg extra passed
                    // on is false.
                    if (isSendMsg) {
                        loginChatServer(BaseApplication.getAuser().getWkId(), BaseApplication.getAuser().getPsw());
                    } else {
                        startActivity(new Intent(context, MainActivity.class).putExtra("isSendMsg", false).putExtra("getloadAllConversations", true));
                        setResult(RESULT_OK);
                        finish();
                    }

                } else {
                    // Failed login: the dialog closes and the server message, or "获取个人数据失败" when
                    // parsing failed, is shown.
                    dialog.dismiss();
                    ToastUtil.showToast(context, loginResponseBean != null ? loginResponseBean.getMsg() : "获取个人数据失败");
                }
            }
            if (REQUEST_TYPE_CODE == 4) {
                try {
                    // "00" means the code and invitation were accepted, so the type switches to 2
                    // before register is sent. Any other errorcode closes the dialog and shows the
                    // server msg.
                    String err = response.get("errorcode").toString();
                    if ("00".equals(err)) {
                        REQUEST_TYPE_CODE = 2;
                        dialog.setMessage("正在注册...");
                        dialog.show();
                        ServiceApi.register(context, phone_et.getText().toString(), invitation_et
                                .getText().toString(), code_et.getText().toString(), this);
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtil.showToast(context, response.get("msg").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (REQUEST_TYPE_CODE == 5) {
                try {
                    // "02" shows the server message and stops. "00" switches to type 1 and asks
                    // for the SMS code, keeping the dialog up. Any other code shows the message,
                    // or "获取失败" when it is empty.
                    if (response.getString("errorcode").equals("02")) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtil.showToast(context, response.getString("msg"));
                    } else if (response.getString("errorcode").equals("00")) {
                        REQUEST_TYPE_CODE = 1;
                        dialog.setMessage("正在获取验证码");
                        dialog.setCanceledOnTouchOutside(true);
                        if(!dialog.isShowing()){
                            dialog.show();
                        }
                        ServiceApi.code(context, phone_et.getText().toString().trim(), this);
                    } else {
                        ToastUtil.showToast(context, TextUtils.isEmpty(response.getString("msg"))?"获取失败":response.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // Failure path: the dialog closes first. With a network the server msg is shown, and
            // without one the_current_network is shown. Any exception while reading msg, such as
            // from a null response, is caught and printed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (NetUtils.hasNetwork(context)) {
                try {
                    ToastUtil.showToast(context, response.get("msg").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showToast(context, getString(R.string.the_current_network));
            }
        }
    }

    /**
     * 登陆聊天服务器
     */
    private void loginChatServer(final String username, final String password) {
        // Does nothing when either value is empty. The caller passes the stored user's wkId and
        // psw.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            Log.i(TAG, "开始登陆聊天服务器");
            // On success the nick is set, the credentials are kept in BaseApplication, and the
            // blacklist is fetched and saved. A failure while loading the blacklist shows a toast,
            // but the flow still continues to MainActivity.
            EMChatManager.getInstance().login(username, password, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "成功登录聊天服务器，正在处理");
                    EMChatManager.getInstance().updateCurrentUserNick(BaseApplication.getAuser().getName());
                    BaseApplication.getInstance().setUserName(username);
                    BaseApplication.getInstance().setPassword(password);
                    try {
                        Log.i(TAG, "获取黑名单");
                        // 获取黑名单
                        List<String> blackList = EMContactManager.getInstance()
                                .getBlackListUsernamesFromServer();
                        Log.i(TAG, "保存黑名单");
                        // 保存到本地
                        EMContactManager.getInstance().saveBlackList(blackList);

                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                                ToastUtil.showToast(context, "登录失败: 加载会话或黑名单失败");
                            }
                        });

                    }
                    // The dialog is dismissed directly only while the activity is not finishing.
                    if (!context.isFinishing()) {
                        dialog.dismiss();
                    }
                    // The friend and group sync is posted with runOnUiThread, so it starts on the
                    // main thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Log.i(TAG, "发送请求：获取好友列表");
                            SaveGroupAndFriendTask.getInstance(context).saveGroupAndFriend();
                            Log.i(TAG, "已发送请求：获取好友列表");
                        }
                    });

                    // Same exit as the path for a known user: open MainActivity, report RESULT_OK
                    // and close.
                    startActivity(new Intent(context, MainActivity.class).putExtra("isSendMsg", false).putExtra("getloadAllConversations", true));
                    setResult(RESULT_OK);
                    finish();
                    dialog.dismiss();
                    Log.i(TAG, "登陆完毕");
                }

                @Override
                public void onProgress(int arg0, String arg1) {

                }

                @Override
                public void onError(int arg0, final String message) {
                    // A chat login error closes the dialog and shows a toast, but stays on this
                    // screen, even though the app-server login already saved the user.
                    dialog.dismiss();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtil.showToast(context, "登录聊天服务器失败");
                        }
                    });

                }
            });
        }
    }

    void hideSoftKeyboard() {
        // Hides the keyboard of the focused view, unless the window's soft input mode equals 2 or
        // nothing has focus.
        if (RegistWithCodeActivity.this.getWindow().getAttributes().softInputMode != 2
                && RegistWithCodeActivity.this.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(RegistWithCodeActivity.this
                    .getCurrentFocus().getWindowToken(), 2);
    }

    /**
     * 从收到的短信中读取验证码并填入输入框
     */
    public class SmsReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each PDU is turned into an SmsMessage, and only messages from the fixed sender
            // address, or whose body contains the fixed keyword, are read.
            if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Object[] smsObj = (Object[]) bundle.get("pdus");
                    if (smsObj != null) {
                        for (Object object : smsObj) {
                            SmsMessage msg = SmsMessage
                                    .createFromPdu((byte[]) object);
                            if (msg.getOriginatingAddress().equals("10690000000000") || msg.getDisplayMessageBody().contains("示例平台")) {
                                Pattern pattern = Pattern
                                        .compile("[a-zA-Z0-9]{6}");
                                Matcher matcher = pattern.matcher(msg
                                        .getDisplayMessageBody());
                                if (matcher.find()) {
                                    String varifyContent = matcher.group().substring(0, 6);
                                    code_et.setText(varifyContent);
                                }
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * 点击关键词，查看详情
     */
    private void ruleAndSafe(Spannable s, String mStr) {
        // Every match of the pattern built from mStr gets its own span, so each occurrence in s
        // becomes clickable. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of
        // the span.
        Matcher m = Pattern.compile(MatcherUtil.formatRegexPattern(mStr)).matcher(s.toString());
        while (m.find()) {
            String text = m.group();
            TextClickableSpan clickableSpan = new TextClickableSpan(text);
            s.setSpan(clickableSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Every instance opens the same terms-of-use page in PublicWebViewActivity, passing the
     * address under "url" whatever text was matched.
     */
    public class TextClickableSpan extends ClickableSpan {
        private String text;

        private TextClickableSpan(String text) {
            this.text = text;
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("url", UrlUtil.getTermsOfUse());
            IntentUtil.startActivity(context, PublicWebViewActivity.class, bundle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The colour is set after super, so it overrides the default link colour; the
            // underline is removed.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#57a8ea"));
            ds.setUnderlineText(false);
        }
    }

}
