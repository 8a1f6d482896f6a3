/*
 * Runs the login screen that signs in with a phone number and an SMS code. Requesting a code takes
 * two steps, both answered by this activity's own onGetResult. First a verify call goes out. If it
 * reports matching items, a code request follows, and its reply starts a 60-second resend
 * countdown driven by a Timer and the main-thread handler. Login goes through LoginApi with its
 * own callback, which stops disabled or company-less accounts, sends pending suppliers to the
 * supplier application, or stores the user before optionally logging into chat and routing onward.
 * API_RESULT_CODE and time are the shared state that tie these callbacks together.
 */
package com.zj.hlj.ui.login;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.base.android.utils.other.SharePreferencUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.xdandroid.hellodaemon.DaemonEnv;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.response.LoginResponseBean;
import com.zj.hlj.db.AuserDBHelper;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.http.login.LoginApi;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.task.SaveGroupAndFriendTask;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.ui.YdyAbsWorkService;
import com.zj.hlj.ui.me.myinfo.EditPersonMsgActivity;
import com.zj.hlj.util.InitConfigUtil;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.PhoneUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.util.UMPushUtil;
import com.zj.hlj.view.SystemBarTintManager;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.ApplyFirstActivity;
import com.zj.ydy.ui.apply.ApplySupplierActivity;
import com.zj.ydy.ui.apply.bean.ApplyResponseBean;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 验证码登陆界面
 */
public class PhoneCodeLoginActivity extends BaseActivity implements View.OnClickListener, IApiCallBack {
    /**
     * Tells onGetResult which request it is answering: 1 for the verify call sent by getCode, 0
     * for the code request sent after a successful verify. It is set just before each request goes
     * out.
     */
    private int API_RESULT_CODE = 0;
    private SweetAlertDialog dialog;// 弹出框s
    /**
     * Read from the launching intent's startMain extra. When true, pressing back clears the cached
     * user and opens the home screen instead of only closing.
     */
    private boolean startMain = false;
    private EditText phone_et;
    private EditText code_et;
    private Button getCode;
    /**
     * Created fresh on every valid getCode tap. It is cancelled by refreshverifyResend when the
     * countdown reaches zero, or by onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left before a code can be requested again. It is set to 60 when a code is sent,
     * decremented on the Timer thread, and drawn by refreshverifyResend.
     */
    private int time = 0;
    /**
     * User returned by a successful login, kept so the supplier branch and the later saves can
     * read it.
     */
    private Auser mAuser;
    private NotificationManager notificationManager; //小红点
    private InputMethodManager inputMethodManager;//键盘

    /**
     * Built on the thread that creates the activity. Messages posted from the Timer thread
     * therefore run refreshverifyResend where the button may be changed. The message's what value
     * is never checked.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            refreshverifyResend();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置主窗口对象的初始模式 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phone_code_login_layout);
        Bundle bundle = getIntent().getExtras();
        // The extra is optional; without it startMain stays false.
        if (bundle != null) {
            if (bundle.containsKey("startMain")) {
                startMain = bundle.getBoolean("startMain");
            }
        }
        //消除小红点
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //打开调试模式
        MobclickAgent.setDebugMode(true);
        // SDK在统计Fragment时，需要关闭Activity自带的页面统计，
        // 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
        MobclickAgent.openActivityDurationTrack(false);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears every notification this app posted each time the screen comes to the front.
        notificationManager.cancelAll();
        // Page tracking is done by hand because onCreate turned off automatic activity tracking.
        // This call must stay paired with the onPageEnd call in onPause.
        MobclickAgent.onPageStart("com.zj.ydy");
        MobclickAgent.onResume(context);//统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("com.zj.ydy");
        MobclickAgent.onPause(context);
    }

    @Override
    public void changeStatusBarColor() {
        // API 19 is the first level where the status bar can be made translucent, so older devices
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.white);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // One progress dialog is shared by the code request and the login flow, and each sets its
        // own message before showing it.
        dialog = new SweetAlertDialog(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        phone_et = (EditText) findViewById(R.id.phone_et);
        code_et = (EditText) findViewById(R.id.code_et);
        getCode = (Button) findViewById(R.id.getCode);
        getCode.setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.regist_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCode://获取验证码
                getCode();
                break;
            case R.id.login://登陆
                Log.i("PhoneCodeLoginActivity", "点击登录按钮");
                loginAction();
                break;
            case R.id.regist_tv://到申请页面
                // finish runs before the application screen starts, so this login screen is not
                // left on the back stack.
                finish();
                IntentUtil.startActivity(context, ApplyFirstActivity.class);
                break;
        }
    }

    /**
     * 登录
     * ①登陆app服务器 (保存用户信息到缓存和相应的文件中-自己手动保存的信息)
     * ②登陆环信服务器 (用来保存环信的聊天记录到本地数据库)
     */
    private void loginAction() {
        // Validation stops at the first failure: an empty phone, then a number PhoneUtil rejects,
        // then an empty code. Each failure shows its own toast and sends no request.
        hideSoftKeyboard();//隐藏软键盘
        //1、检验登陆信息
        if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.phone_empty));//手机号为空
        } else if (!PhoneUtil.isMobileNumber(phone_et.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.phone_error));//手机号不正确
        } else if (TextUtils.isEmpty(code_et.getText().toString().trim())) {
            ToastUtil.showToast(context, getString(R.string.code_empty));//验证码为空
        } else {
            //信息没有问题，请求登陆
            dialog.setMessage(getString(R.string.login_waiting));//等待登陆
            dialog.setCanceledOnTouchOutside(true);//点击其他区域可让其消失
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            Log.i("PhoneCodeLoginActivity", "发起登陆请求");
            //2、发起登陆请求
            LoginApi.login(mContext, phone_et.getText().toString().trim(), code_et.getText().toString().trim(), new IApiCallBack() {

                @Override
                public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                    try {
                        // Any exception while parsing or reading the response, a null response
                        // included, lands in the catch below, which dismisses the dialog and shows
                        // a parse-error toast.
                        LoginResponseBean loginResponseBean = FastJsonUtil.parseObject(response.toString(), LoginResponseBean.class);
                        // Error code "02" is handled like isSuccess. Every other failure shows the
                        // server's msg field.
                        if (loginResponseBean != null && (loginResponseBean.isSuccess() || "02".equals(loginResponseBean.getErrorcode()))) {
                            //能使用盈多多、关键点。。。。
                            if ("2".equals(loginResponseBean.getResponse().getUsrType())) {
                                //"2"-异常用户
                                dialog.dismiss();
                                ToastUtil.showToast(mContext, "抱歉！您的账号已被管理员停用！");
                            } else {
                                mAuser = loginResponseBean.getResponse();//保存用户信息
                                // A null or empty provider list stops the login, since the later
                                // steps read its first entry.
                                if (!(mAuser.getProviderList() != null && mAuser.getProviderList().size() > 0)) {
                                    dialog.dismiss();
                                    ToastUtil.showToast(mContext, "获取企业信息失败");
                                } else {
                                    Log.i("LoginUtil", "登录APP服务器成功，保存用户个人信息到缓存中");
                                    /*供货商等级为0时跳到供货商申请页面*/
                                    if (mAuser.getProviderList().get(0).getIsProvider() == 1 && mAuser.getProviderList().get(0).getLevel() == 0) {
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isLoginIn", true);
                                        bundle.putString("wkid", mAuser.getWkId());
                                        bundle.putString("companyName", mAuser.getProviderList().get(0).getCompany());
                                        IntentUtil.startActivityForResult(mContext, ApplySupplierActivity.class, 500, bundle);
                                        dialog.dismiss();
                                    } else {
                                        //恢复后台服务运行
                                        YdyAbsWorkService.sShouldStopService = false;
                                        DaemonEnv.startServiceMayBind(YdyAbsWorkService.class);


                                        // The user goes into BaseApplication first because the
                                        // preference writes below read every value back through
                                        // BaseApplication.getAuser.
                                        BaseApplication.setHasLogin(true);
                                        BaseApplication.setAuser(mAuser);//保存用户信息
                                        UMPushUtil.setAlias(mContext, mAuser.getWkId());//设置别名

                                        //保存信息
                                        Log.i("LoginUtil", "保存账号密码信息");
                                        SharePreferencUtils.setString(mContext, "userName", BaseApplication.getAuser().getMobile());//保存手机号
                                        SharePreferencUtils.setString(mContext, "passWord", BaseApplication.getAuser().getPsw());//保存密码
                                        SharePreferencUtils.setString(mContext, "wkId", BaseApplication.getAuser().getWkId());//保存WKID
                                        // The whole user object is also written as Gson JSON under
                                        // "bean", next to the separate mobile, psw, wkId and token
                                        // keys.
                                        SharePreferencUtils.setString(mContext, "bean", new Gson().toJson(BaseApplication.getAuser()));//保存整个AUser对象
                                        SharePreferencUtils.setString(mContext, "token", BaseApplication.getAuser().getToken());//保存Token
                                        // A database failure is only printed, so it cannot stop
                                        // the login.
                                        try {
                                            AuserDBHelper.getInstance(mContext).insertAuser(loginResponseBean.getResponse());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        //请求完User信息，这里需要请求一下设置的配置
                                        InitConfigUtil.initConfigData(mContext, BaseApplication.getInstance());
                                        // Chat login runs only for use statuses 3, 4, 5 and 7; for
                                        // example, 6 or 8 skip it. The chat login is asynchronous,
                                        // so the steps below go on at once.
                                        int useStatus = BaseApplication.getUseStatus();
                                        if (useStatus > 2 && useStatus < 8 && useStatus != 6) {
                                            loginChatServer(BaseApplication.getAuser().getWkId(), BaseApplication.getAuser().getPsw());//登陆聊天服务器
                                        }
                                        dialog.dismiss();
                                        // Result code 10001 reaches whichever screen started this
                                        // one for a result, before the next screen opens and this
                                        // one finishes.
                                        setResult(10001);
                                        toMainActivity();
                                        finish();
                                    }
                                }


                            }
                        } else {
                            dialog.dismiss();
                            ToastUtil.showToast(context, response.getString("msg"));
                        }

                    } catch (Exception e) {
                        dialog.dismiss();
                        ToastUtil.showToast(context, "解析错误");
                        e.printStackTrace();
                    }
                }
            });


        }
    }

    //登陆成功后的跳转
    //未认证或没有绑定企业的用户直接到首页。
    //已认证且有企业的用户，职位和姓名都已填写时到首页，否则到个人信息编辑页面
    private void toMainActivity() {
        // With no cached user the home screen opens. This is the path the back key takes when
        // startMain has cleared the user.
        if (BaseApplication.getAuser() != null) {
            if (!BaseApplication.isVerif()) {
                //没有认证直接回首页
                IntentUtil.startActivity(context, MainActivity.class);
                return;
            }
            if (BaseApplication.getAuser().getRelationship4ComUsers() == null || BaseApplication.getAuser().getRelationship4ComUsers().size() <= 0) {
                //没有绑定企业直接回首页
                IntentUtil.startActivity(context, MainActivity.class);
                return;
            }
            // Only the first company relationship's position is checked, together with the user's
            // name. If either is empty, the profile editor opens with isTop set to true.
            if (!TextUtils.isEmpty(BaseApplication.getAuser().getRelationship4ComUsers().get(0).getPosition()) && !TextUtils.isEmpty(BaseApplication.getAuser().getName())) {
                //职位和姓名都不为空 直接到主页
                IntentUtil.startActivity(context, MainActivity.class);
            } else {
                //职位或姓名为空，跳到个人详情
                Bundle bundle = new Bundle();
                bundle.putBoolean("isTop", true);
                IntentUtil.startActivity(context, EditPersonMsgActivity.class, bundle);
            }
        } else {
            IntentUtil.startActivity(context, MainActivity.class);
        }

    }

    /**
     * 获取验证码
     */

    private void getCode() {
        // Same phone checks as loginAction. When they fail, no request is sent and no timer is
        // created.
        if (TextUtils.isEmpty(phone_et.getText().toString().trim())) {//手机号为空
            ToastUtil.showToast(context, getString(R.string.phone_empty));
        } else if (!PhoneUtil.isMobileNumber(phone_et.getText().toString().trim())) {//手机号不对
            ToastUtil.showToast(context, getString(R.string.phone_error));
        } else {
            // A new Timer is made per request because a cancelled java.util.Timer rejects any
            // further schedule calls.
            timer = new Timer();
            hideSoftKeyboard();//隐藏键盘；
            dialog.setMessage("正在校验");
            dialog.setCanceledOnTouchOutside(true);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // Marks the coming reply as the verify step, so onGetResult moves on to the code
            // request.
            API_RESULT_CODE = 1;
            ServiceApi.verify(context, phone_et.getText().toString().trim(), "", this);
        }

    }


    /**
     * 一秒刷新一次获取验证码
     */
    private void refreshverifyResend() {
        // Zero cancels the Timer and re-enables the button in solid white. Any other value keeps
        // the button disabled and shows the seconds in semi-transparent white; for example, time
        // 60 shows "60s重新发送".
        if (time == 0) {
            timer.cancel();
            getCode.setEnabled(true);
            getCode.setText("重新发送");
            getCode.setTextColor(Color.parseColor("#ffffff"));
        } else {
            getCode.setEnabled(false);
            getCode.setTextColor(Color.parseColor("#88ffffff"));
            getCode.setText(String.format("%ss重新发送", String.valueOf(time)));
        }

    }

    /**
     * 页面销毁时关闭Timer
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until the first valid code request, so the null check is needed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in both branches. Other keys return false and are left
        // unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (startMain) {
                BaseApplication.setAuser(null);
                toMainActivity();
                this.finish();
            } else {
                this.finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
        try {
            // errorCode -1 only dismisses the dialog; no toast is shown and API_RESULT_CODE keeps
            // its value.
            if (errorCode != -1) {
                // Code-sent step: time is set to 60 and drawn at once. The task then fires after
                // one second and every second after, decrementing first, so the button shows 59,
                // 58 and so on down to 0.
                if (API_RESULT_CODE == 0) {
                    ToastUtil.showToast(context, "验证码已发送至您的手机");
                    time = 60;
                    refreshverifyResend();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            time--;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            // The task cancels itself at zero. The message it already sent makes
                            // refreshverifyResend cancel the whole Timer as well.
                            if (time == 0) {
                                this.cancel();
                            }
                        }
                    };
                    timer.schedule(task, 1000, 1000);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // The two checks are separate ifs, but the value-0 check above has already run
                // before this branch sets API_RESULT_CODE to 0. A verify reply therefore never
                // starts the countdown in the same call.
                if (API_RESULT_CODE == 1) {
                    final ApplyResponseBean responseBean = FastJsonUtil.parseObject(response.toString(), ApplyResponseBean.class);
                    if (responseBean != null && responseBean.isSuccess()) {
                        // A successful verify must carry a non-empty item list before a code is
                        // requested. An empty list shows the server's msg instead.
                        if (responseBean.getResponse().getItem() != null && responseBean.getResponse().getItem().size() > 0) {
                            dialog.setMessage("正在获取验证码");
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            API_RESULT_CODE = 0;
                            ServiceApi.code(context, phone_et.getText().toString().trim(), this);
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // When parsing yields null, the generic fail_access string is shown.
                        ToastUtil.showToast(context, responseBean != null ? responseBean.getMsg() : getString(R.string.fail_access));
                    }
                }
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    private void loginChatServer(final String username, final String password) {
        // An empty username or password skips the chat login entirely.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }
        Log.i("PhoneCodeLoginActivity", "开始登陆聊天服务器");
        EMChatManager.getInstance().login(username, password, new EMCallBack() {// 回调
            @Override
            public void onSuccess() {
                // On success the chat flag is set, and a MAIN_INIT broadcast carrying
                // initChatListener true goes out so a receiver can set up chat listeners.
                BaseApplication.setHxIsLogin(true);
                Intent intent = new Intent();
                intent.putExtra("initChatListener", true);
                Intent bc = new Intent("MAIN_INIT");
                bc.putExtra("initChatListener", true);
                mContext.sendBroadcast(bc);
                Log.i("PhoneCodeLoginActivity", "成功登录聊天服务器，正在处理");
                // 3.2 更新当前用户nick
                EMChatManager.getInstance().updateCurrentUserNick(BaseApplication.getAuser().getName());
                // 3.3 保存用户名
                BaseApplication.getInstance().setUserName(username);
                BaseApplication.getInstance().setPassword(password);
                // 标记已登录聊天服务器（退出账号时据此退出聊天）
                SharePreferencUtils.setString(mContext, "chat", "yes");
                try {
                    // ** 从服务器获取自己的黑名单列表并保存到本地
                    Log.i("PhoneCodeLoginActivity", "获取黑名单");
                    // The blacklist is fetched from the server and saved locally. A failure there
                    // dismisses the dialog and shows a toast on the UI thread, but the remaining
                    // success steps still run.
                    List<String> usernames = EMContactManager.getInstance().getBlackListUsernamesFromServer();
                    // 保存自己的黑名单到db
                    Log.i("PhoneCodeLoginActivity", "保存黑名单");
                    EMContactManager.getInstance().saveBlackList(usernames);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            ToastUtil.showToast(context, "登录失败: 加载会话或黑名单失败");
                        }
                    });
                }
                // The dialog is dismissed here only while the activity is not finishing.
                if (!context.isFinishing()) {
                    dialog.dismiss();
                }
                // 保存本地好友列表
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        //1、获取好友列表
                        //2、将好友列表包括群组保存到本地
                        Log.i("PhoneCodeLoginActivity", "发送请求：获取好友列表");
                        // Saving friends and groups is started on the UI thread through
                        // SaveGroupAndFriendTask.
                        SaveGroupAndFriendTask.getInstance(context).saveGroupAndFriend();
                        Log.i("PhoneCodeLoginActivity", "已发送请求：获取好友列表");
                    }
                });
                finish();
                dialog.dismiss();
                Log.i("PhoneCodeLoginActivity", "登陆完毕");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                // onError dismisses the dialog directly and posts only the toast to the UI thread.
                dialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(context, "登录聊天服务器失败");
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Request code 500 matches the supplier application started from
        // loginAction, and either accepted result closes this screen.
        if (requestCode == 100 && resultCode == -1) {
            finish();
        }

        /**供货商成功信息从业务申请返回*/
        if (requestCode == 500 && resultCode == -1) {
            finish();
        }

    }

    void hideSoftKeyboard() {
        // Hiding is skipped when the window's soft input mode is already the hidden state. It is
        // also skipped when nothing has focus, since there is then no window token to pass.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
