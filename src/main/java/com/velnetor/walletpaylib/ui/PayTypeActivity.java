/*
 * Runs the checkout screen for one wallet order: it picks a default payment method from the order
 * data, shows the controls that method needs, and submits the payment. initData reads the order
 * model and account flags, then choosePayType and updatePayType set the method and the visible
 * controls; the pop-up menu can switch methods later. Payment requests go through payByPassword,
 * and the server reply decides whether to finish, start Alipay on a worker thread, open a web
 * page, or show password and limit dialogs. Card payment first requests a verification code, and
 * the trade id it returns is reused when paying. Each call to finishWithResult returns RESULT_OK
 * with the order number and a state code.
 */
package com.velnetor.walletpaylib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velnetor.tools.JrmfClient;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.fragment.InputPwdErrorDialogFragment;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ThreadUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.alipay.PayResult;
import com.velnetor.walletpaylib.http.HttpManager;
import com.velnetor.walletpaylib.model.CreateOrderModel;
import com.velnetor.walletpaylib.model.PayModel;
import com.velnetor.walletpaylib.model.SendCodeResponse;
import com.velnetor.walletpaylib.widget.BasePayTypeCheckPopWindow;
import com.velnetor.walletpaylib.widget.LimitDialog;

import java.lang.ref.WeakReference;

/**
 * Implements the left and right callbacks of the password error dialog; showPwdErrorDialog
 * registers this activity as that dialog's listener.
 */
public class PayTypeActivity extends BaseActivity implements InputPwdErrorDialogFragment.InputPwdErrorListener {
    private TextView payTitleView;      // 支付标题
    private ImageView closeIcon;        // 关闭图标
    private TextView goodsNameView;     // 商品名称
    private TextView amountView;        // 商品金额
    private LinearLayout payTypeLayout; // 选择支付方式
    private ImageView payTypeIcon;      // 支付方式图标
    private TextView payTypeNameView;   // 支付方式名称
    private TextView pwdTipsView;       // 密码提示文字
    private TextView forgetPwdView;     // 忘记密码
    private Button payButton;           // 付款按钮
    /**
     * Created on first use by showPayTypeMenu and reused afterwards, so its balance-sufficiency
     * flag is fixed when it is first built.
     */
    private BasePayTypeCheckPopWindow payTypePopWindow;
    /**
     * Holds the most recent error dialog so onLeft and onRight can dismiss it.
     */
    private InputPwdErrorDialogFragment pwdErrorDialog;

    /**
     * 订单支付信息
     */
    private CreateOrderModel payInfo;
    /**
     * 支付方式
     */
    int payType;
    /**
     * 商品金额
     */
    private double payMoney;
    /**
     * 用户零钱余额
     */
    private double balance;
    /**
     * 密码控件
     */
    GridPasswordView passwordView;
    /**
     * 验证码发送倒计时
     */
    MyCount countDown;
    /**
     * 主界面
     */
    View contentView;
    /**
     * 商户订单号
     */
    private String orderNum;
    /**
     * 是否已经成功发送了验证码
     */
    boolean codeSent = false;
    /**
     * 是否设置支付密码
     */
    private boolean pwdSet = false;
    /**
     * 交易id
     */
    String tradeId = null;

    /**
     * Receives the Alipay result posted from the worker thread in payWithAlipay; it is created at
     * field initialisation, so it is bound to the thread that constructs the activity.
     */
    Handler handler = new MyHandler(this);
    /**
     * True when the order lists at least one saved bank card; it steers choosePayType toward card
     * pay and tells onRight which password recovery variant to open.
     */
    private boolean hasBankCards = false;
    /**
     * Read from shared preferences only when state is restored; it blocks card quick pay in
     * choosePayType, hides the reset link in setPayControlsVisible and sends an unset password to
     * the company setup flow.
     */
    private boolean companyAccount; // 是否是企业账户

    /**
     * Starts the screen for a result; the caller receives the order number and state code set by
     * finishWithResult under this requestCode.
     */
    public static void launch(Activity context, String orderNum, int requestCode) {
        Intent intent = new Intent(context, PayTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("key", 1);
        bundle.putString("orderNum", orderNum);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_wp_activity_pay_type;
    }

    @Override
    public void initView() {
        // Taps outside the window do not close it, so leaving goes through the close icon, the
        // back key or one of the flows below.
        setFinishOnTouchOutside(false);
        // The root content view is hidden while the method menu or the password error dialog is on
        // screen, and shown again when they close.
        contentView = findViewById(android.R.id.content);


        closeIcon = (ImageView) findViewById(R.id.iv_exit);
        goodsNameView = (TextView) findViewById(R.id.tv_goods_name);
        amountView = (TextView) findViewById(R.id.tv_pay_amount);
        payTypeLayout = (LinearLayout) findViewById(R.id.layout_paytype);
        payTypeIcon = (ImageView) findViewById(R.id.iv_paytype_icon);
        payTypeNameView = (TextView) findViewById(R.id.tv_paytype_name);
        payButton = (Button) findViewById(R.id.btn_pay);
        passwordView = (GridPasswordView) findViewById(R.id.gpv_pswd);
        pwdTipsView = (TextView) findViewById(R.id.tv_pswd_tips);
        forgetPwdView = (TextView) findViewById(R.id.tv_forget_pswd);
        payTitleView = (TextView) findViewById(R.id.tv_pay_title);

    }

    @Override
    public void initListener() {
        closeIcon.setOnClickListener(this);
        payTypeLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);

        //密码输入事件监听
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // Filling every cell submits straight away through onPayClicked, the same path as
                // the pay button.
                KeyboardUtil.hideKeyboard(PayTypeActivity.this);
                onPayClicked();
            }

        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A restored bundle with key 1 ends the screen with ER016 before any order data is
            // read.
            if (savedInstanceState.getInt("key", 0) == 1) {
                finishWithResult("ER016");
                return;
            }
            orderNum = savedInstanceState.getString("orderNum");
            // The order model comes back from the serialized temp entry; the name and amount texts
            // are restored alongside it.
            payInfo = (CreateOrderModel) savedInstanceState.getSerializable("temp");
            goodsNameView.setText(savedInstanceState.getString("goodsName"));
            payMoney = StringUtil.formatMoneyDouble(savedInstanceState.getString("amount"));
            amountView.setText(savedInstanceState.getString("amount"));
            companyAccount = SPManager.getInstance().getBoolean(context, "company_account_type", false);
        }

        // Derives the flags choosePayType needs: any saved card sets hasBankCards, and isVailPwd
        // equal to 1 means a password is set.
        if (payInfo.myBankcards != null && payInfo.myBankcards.size() > 0) {
            hasBankCards = true;
        }
        pwdSet = payInfo.isVailPwd == 1;

        // The balance string is parsed to a number so it can be compared with payMoney.
        balance = StringUtil.formatMoneyDouble(payInfo.balance);
        int index = choosePayType();
        // Starts with card index 0, the first saved card, when the chosen type is 5.
        updatePayType(index, 0);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_exit) {  // 关闭支付
            // Closing returns state code 0001, the same code the back key sends.
            finishWithResult("0001");
        } else if (id == R.id.layout_paytype) {   // 选择支付方式
            showPayTypeMenu();
        } else if (id == R.id.btn_pay) {  // 付款
            onPayClicked();
        } else if (id == R.id.tv_forget_pswd) {   // 发送验证码
            sendVerifyCode();
        }
    }

    /**
     * 支付方式变化时，后续界面随之变化
     *
     * @param type      支付方式
     * @param cardIndex 银行卡的索引号
     */
    private void updatePayType(int type, int cardIndex) {
        // Restores the content hidden by the menu and clears the card number tag, so only type 5
        // leaves one for sendVerifyCode.
        contentView.setVisibility(View.VISIBLE);
        payButton.setTag(null);
        Drawable drawable = null;
        String valuetext = "";

        if (type == 0) {// 零钱支付
            // Type 0 relies on payType already being 0, because this branch does not set it and
            // setPayControlsVisible reads it.
            passwordView.setPasswordVisibility(false);
            drawable = getResources().getDrawable(R.drawable.jrmf_wp_ic_charge);
            valuetext = "零钱（余额 ¥  " + payInfo.balance + "）";
            pwdTipsView.setText(getString(R.string.jrmf_wp_input_pwd));
            // The reset link is blanked and unclickable here, so for balance pay it only reserves
            // space.
            forgetPwdView.setText("");
            forgetPwdView.setClickable(false);
            if (pwdSet) {   // 设置密码，显示密码输入界面
                setPayControlsVisible(true);
                payTitleView.setText(getString(R.string.jrmf_wp_input_pwd));
            } else {// 未设置密码，显示确认支付界面
                setPayControlsVisible(false);
                payTitleView.setText(getString(R.string.jrmf_wp_please_pay));
            }

        } else if (type == 5) {// 银行卡快捷支付
            setPayControlsVisible(true);
            passwordView.setPasswordVisibility(true);
            payType = 5;
            // The card number rides on the pay button tag; sendVerifyCode reads it back as the
            // card to request a code for.
            payButton.setTag(payInfo.myBankcards.get(cardIndex).bankCardNo);
            valuetext = payInfo.myBankcards.get(cardIndex).bankName + "(" + payInfo.myBankcards.get(cardIndex).bankCardNoDesc + ")";
            String phone = payInfo.myBankcards.get(cardIndex).mobileNo;
            // Masks the middle four digits and needs at least 11 characters, e.g. 12345678901
            // becomes 123****8901.
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            ImageLoadUtil.getInstance().loadImage(payTypeIcon, payInfo.myBankcards.get(cardIndex).logo_url);
            pwdTipsView.setText(getString(R.string.jrmf_wp_input_verify_code).replace("{phonenum}", phone));
            forgetPwdView.setText(getString(R.string.jrmf_wp_send_code));
            // A code is requested automatically only the first time card pay is shown; after that
            // the link resends it.
            if (!codeSent) {
                sendVerifyCode();
            }
            payTitleView.setText(getString(R.string.jrmf_wp_input_verify_code_title));
        } else if (type == 4) {// 选择添加新卡支付
            setPayControlsVisible(false);
            drawable = getResources().getDrawable(R.drawable.jrmf_wp_ic_card);
            valuetext = getString(R.string.jrmf_wp_add_card_pay);
            payTitleView.setText(getString(R.string.jrmf_wp_please_pay));
        } else if (type == 2) {// 选择支付宝支付
            setPayControlsVisible(false);
            drawable = getResources().getDrawable(R.drawable.jrmf_wp_ic_alipay);
            valuetext = getString(R.string.jrmf_wp_alipay);
            payTitleView.setText(getString(R.string.jrmf_wp_please_pay));
        } else if (type == 3) {//选择微信支付
            setPayControlsVisible(false);
            drawable = getResources().getDrawable(R.drawable.jrmf_wp_ic_wx);
            valuetext = "微信支付";
            payTitleView.setText(getString(R.string.jrmf_wp_please_pay));
        }
        // Card pay loads its icon from the card logo URL above, so only the other types set a
        // drawable; an unknown type clears both icon and name.
        if (type != 5) {
            payTypeIcon.setImageDrawable(drawable);
        }
        payTypeNameView.setText(valuetext);
    }

    /**
     * 未设置零钱密码(显示付款按钮，隐藏密码框)
     * 使用了零钱或银行卡(显示密码框，隐藏付款按钮)
     *
     * @param pwdVisible 密码界面是否可见
     */
    private void setPayControlsVisible(boolean pwdVisible) {
        // The button and the grid are exclusive: while the grid is shown, payment starts from
        // onInputFinish instead of the button.
        payButton.setVisibility(pwdVisible ? View.GONE : View.VISIBLE);
        passwordView.setVisibility(pwdVisible ? View.VISIBLE : View.GONE);
        passwordView.setFocusable(pwdVisible);
        passwordView.setEnabled(pwdVisible);
        pwdTipsView.setVisibility(pwdVisible ? View.VISIBLE : View.GONE);

        // The reset link is visible with the grid for personal accounts; for balance pay with a
        // password set it stays INVISIBLE to keep its space; otherwise it is GONE.
        int forgetPqsdVisble = View.GONE;
        if (pwdVisible && !companyAccount) {
            forgetPqsdVisble = View.VISIBLE;
        } else if (payType == 0 && pwdSet) {
            forgetPqsdVisble = View.INVISIBLE;
        }
        forgetPwdView.setVisibility(forgetPqsdVisble);
        if (pwdVisible) {// 键盘弹起
            KeyboardUtil.popInputMethod(passwordView.getEditText());
        } else {// 键盘隐藏
            KeyboardUtil.hideKeyboard(this);
        }
    }

    /**
     * 选择付款方式
     *
     * @return 付款方式
     */
    private int choosePayType() {
        // Tries methods in the order balance, card, Alipay, WeChat, add card. For example, amount
        // 50 and balance 30 with a saved card on a personal account gives 5, while a balance of 50
        // gives 0 because an equal balance counts as enough.
        payType = 0;
        if (payMoney <= balance) {// 余额支付
            payType = 0;
        } else if (hasBankCards && !companyAccount) {// 银行卡快捷支付
            payType = 5;
        } else if ("1".equals(payInfo.isSupportAliPay)) {// 支付宝支付
            payType = 2;
        } else if ("1".equals(payInfo.isSupportWeChatPay)) {// 微信支付
            payType = 3;
        } else {// 添加新卡
            payType = 4;
        }
        return payType;
    }

    /**
     * 点击发送验证码或重新发送
     */
    private void sendVerifyCode() {
        // Requests a code for the card on the pay button tag under the order number; tradeId is
        // null on the first send and afterwards holds the id from the last successful send.
        KeyboardUtil.hideKeyboard(PayTypeActivity.this);
        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_wp_loading));
        HttpManager.requestJdpaySign(context, userToken, payInfo.mfOrderNo, (String) payButton.getTag(),
                tradeId, new OkHttpModelCallBack<SendCodeResponse>() {
                    @Override
                    public void onSuccess(SendCodeResponse sendCodeModel) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        if (sendCodeModel.isSuc()) {
                            // Keeping the returned trade id ties the later payment to this code
                            // request; the 60-second timer with 1-second ticks locks the resend
                            // link meanwhile.
                            codeSent = true;
                            tradeId = sendCodeModel.trade_id;
                            ToastUtil.showToast(context, getString(R.string.jrmf_wp_verify_code_suss));
                            countDown = new MyCount(60000, 1000);
                            countDown.start();
                        } else {
                            ToastUtil.showToast(context, sendCodeModel.respmsg);
                        }

                    }

                    @Override
                    public void onFail(String errMsg) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, getString(R.string.jrmf_wp_network_error));
                    }
                });
    }

    /**
     * 点击付款按钮
     */
    final void onPayClicked() {
        // Balance pay checks the account type first: company accounts only need a password, while
        // personal accounts must also have isComplete equal to 1 before setting or entering one.
        if (payType == 0) {// 余额支付
            if (companyAccount) {// 企业账户
                if (!pwdSet) {// 没有提现密码去设置
                    SetPwdActivity.start(context, SetPwdState.COMPANY);
                    finish();
                } else {
                    payByPassword();
                }
            } else {// 普通账户
                if (payInfo.isComplete == 1) {// 已经完善资料
                    if (!pwdSet) {// 没有密码去设置
                        SetPwdActivity.start(context, SetPwdState.NORMAL);
                        finish();
                    } else {// 验证密码并支付
                        payByPassword();
                    }
                } else {// 没有完善资料
                    CertificationActivity.start(this);
                }
            }
        } else {
            // Adding a card leaves this screen without setting a result code.
            if (payType == 4) {// 添加银行卡
                AddCardActivity.start(context);
                finish();
            } else {// 银行卡支付
                payByPassword();
            }
        }

    }

    private void payByPassword() {
        // Sends the pay type, order number, grid contents and tradeId; for type 5 the grid shows
        // its text and its tip asks for the code sent by sendVerifyCode.
        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_wp_loading));
        HttpManager.pay(context, payInfo.userToken, payType, payInfo.mfOrderNo,
                passwordView.getPassWord(), tradeId, passwordView.getPassWord(),
                JrmfClient.getPartnerid(), new OkHttpModelCallBack<PayModel>() {

                    @Override
                    public void onSuccess(PayModel payModel) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        // The grid is cleared on every server reply, so a retry starts empty.
                        passwordView.clearPassword();
                        if (payModel.isSuc()) {
                            // Only balance and card payments finish here; Alipay hands over to the
                            // SDK and WeChat to a web page before any result code is set.
                            if (payType == 2) {// 支付宝支付
                                payWithAlipay(payModel.paramStr);
                            } else if (payType == 3) {// 微信支付
                                WebViewActivity.start(context, payModel.payUrl);
                            } else {// 银行卡和零钱支付成功，直接返回
                                finishWithResult("0000");
                            }
                        } else if (payModel.respstat != null && payModel.respstat.equals("R0012")) {// 密码输入错误
                            showPwdErrorDialog(false, payModel.respmsg);
                        } else if (payModel.respstat != null && payModel.respstat.equals("TP010")) {// 锁定
                            showPwdErrorDialog(true, payModel.respmsg);
                        } else if (payModel.respstat != null && payModel.respstat.equals("R0015")) {
                            new LimitDialog(PayTypeActivity.this, payModel.limitMoney).show();
                        } else {
                            ToastUtil.showToast(context, payModel.respmsg);
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        // A network failure only shows a toast; the grid keeps its contents.
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, context.getString(R.string.jrmf_wp_network_error));
                    }
                });

    }

    /**
     * 显示密码错误的提示框
     */
    private void showPwdErrorDialog(boolean lock, String msg) {
        // Hides the pay UI so only the dialog shows; it is made non-cancelable, so the user must
        // pick a button, handled in onLeft or onRight.
        contentView.setVisibility(View.INVISIBLE);
        String leftBtnText = "";
        if (lock) {
            leftBtnText = "确定";
        } else {
            leftBtnText = "重试";
        }

        pwdErrorDialog = DialogDisplay.getInstance().
                dialogLeftAndRight(context, msg, leftBtnText, "忘记密码", this);

        pwdErrorDialog.setCancelable(false);
        pwdErrorDialog.show(getSupportFragmentManager(), "pwd_error");
    }

    /**
     * 提示框左键点击事件
     */
    @Override
    public void onLeft() {
        // Both retry and confirm land here: the dialog closes, the content returns and the
        // keyboard is raised for the grid again.
        pwdErrorDialog.dismiss();
        KeyboardUtil.popInputMethod(passwordView.getEditText());
        contentView.setVisibility(View.VISIBLE);
        KeyboardUtil.popInputMethod(passwordView.getEditText());

    }

    /**
     * 提示框右键点击事件
     */
    @Override
    public void onRight() {
        // 跳转忘记密码
        if (hasBankCards) {
            // Opens password recovery with a flag telling whether saved cards exist, then ends
            // this screen without setting a result code.
            GetPwdActivity.start(context, true);
        } else {
            GetPwdActivity.start(context, false);
        }
        pwdErrorDialog.dismiss();
        finish();
    }


    /**
     * 显示选择支付方式菜单
     */
    private void showPayTypeMenu() {
        // Builds the menu once with the order, the balance text and whether the balance covers the
        // amount, then hides the content while the menu is shown.
        KeyboardUtil.hideKeyboard(PayTypeActivity.this);
        if (payTypePopWindow == null) {
            payTypePopWindow = new BasePayTypeCheckPopWindow(PayTypeActivity.this, payInfo,
                    payInfo.balance, balance >= payMoney);
            payTypePopWindow.setOnClickListener(new BasePayTypeCheckPopWindow.OnClickListener() {
                @Override
                public void onClick(int type, int index) {
                    // payType is set before updatePayType so the type 0 branch and
                    // setPayControlsVisible see the new method.
                    payType = type;
                    if (type == 4) {// 选择添加新的银行卡
                        AddCardActivity.start(PayTypeActivity.this.context);
                        finish();
                    } else {
                        updatePayType(type, index);
                    }
                }

                @Override
                public void onDismisss() {
                    // Dismissing the menu by any means brings the hidden content back.
                    contentView.setVisibility(View.VISIBLE);
                }
            });
        }
        contentView.setVisibility(View.INVISIBLE);
        payTypePopWindow.showAtLocation((View) findViewById(R.id.rootLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 支付完成，返回支付结果，退出支付界面
     *
     * @param orderStateCode 支付结果状态码
     */
    public void finishWithResult(String orderStateCode) {
        // The result is always RESULT_OK; the outcome travels in order_state_code, e.g. 0000 from
        // the success paths and 0001 from close or back.
        Intent intent = new Intent();
        intent.putExtra("order_num", orderNum);
        intent.putExtra("order_state_code", orderStateCode);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void onBackPressed() {
        // Closes an open menu first so its popup window goes away together with the activity.
        if (payTypePopWindow != null && payTypePopWindow.isShowing()) {
            payTypePopWindow.dismiss();
        }
        finishWithResult("0001");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops queued Alipay results; a result posted after this still reaches the handler, whose
        // weak reference may then be empty.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 验证码发送倒计时计时器
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks only change the link while card pay is selected, so switching to balance keeps
            // its blank link; with 1-second ticks the text counts down from about 60.
            if (payType == 5) {
                forgetPwdView.setText(
                        new StringBuilder().append(millisUntilFinished / 1000).append("秒后重试"));
                forgetPwdView.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the link becomes clickable again and offers a resend, but
            // only if card pay is still selected.
            if (payType == 5) {
                forgetPwdView.setText(getString(R.string.jrmf_wp_re_send_code));
                forgetPwdView.setClickable(true);
            }
        }
    }

    /**
     * 支付宝支付
     */
    public void payWithAlipay(final String payParam) {
        // 必须异步调用
        ThreadUtil.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayTypeActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payParam, true);

                // The raw result string goes back as message 1, so parsing and UI work happen on
                // the handler's thread rather than on this worker.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * in memory; each branch checks for null before using it.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayTypeActivity activity = (PayTypeActivity) reference.get();
                    // PayResult parses the raw string; only status 9000 finishes with 0000, while
                    // 8000 and any other status just show a toast and leave the screen open.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (activity != null) {
                            activity.finishWithResult("0000");
                        }
                    } else {
                        // "8000"代表还在等待支付结果确认
                        if (TextUtils.equals(resultStatus, "8000")) {

                            if (activity != null) {
                                ToastUtil.showToast(activity, activity.getString(R.string.jrmf_wp_pay_waiting));
                            }
                        } else {
                            // 其他值判断为支付失败
                            if (activity != null) {
                                ToastUtil.showToast(activity, activity.getString(R.string.jrmf_wp_pay_failure));
                            }
                        }
                        break;
                    }
            }
        }
    }
}
