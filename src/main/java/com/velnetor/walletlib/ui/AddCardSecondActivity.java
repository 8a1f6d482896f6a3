/*
 * Second step of adding a bank card. It reads holder name, bank name, ID number, card number and
 * bank number from the launching intent, shows the name through StringUtil.nameReplace along with
 * the bank, and collects the reserved phone and the SMS code. A successful send stores the
 * returned mobileToken and starts a countdown on the send button. Binding will not run until that
 * token exists. After a successful bind, the stored isHasPwd flag decides whether the flow goes on
 * to setting a payment password or closes both add-card steps.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.utils.CountUtil;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.BaseModel;
import com.velnetor.walletlib.http.model.MobileTokenModel;

/**
 * 添加银行卡第二步：核对持卡人信息，填写预留手机号和验证码后绑卡
 */
public class AddCardSecondActivity extends BaseActivity {

    private ClearEditText phoneInput;
    private ClearEditText codeInput;
    private TextView sendCodeText;
    /**
     * Filled from the intent in initData and passed unchanged to bindCard. They stay null if no
     * extras were given.
     */
    private String realName, bankName, identityNo, bankCardNo, bankNo;
    /**
     * Null until sendCode succeeds. Each later successful send replaces it, so bindCard always
     * uses the newest token.
     */
    private String mobileToken;

    /**
     * All values travel as intent extras; BaseActivity hands that bundle to initData.
     */
    public static void start(Activity activity, String realName, String bankName, String identityNo, String bankCardNo, int isAuthentication, String bankNo) {
        Intent intent = new Intent(activity, AddCardSecondActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("realName", realName);
        bundle.putString("bankName", bankName);
        bundle.putString("identityNo", identityNo);
        bundle.putString("bankCardNo", bankCardNo);
        bundle.putInt("isAuthentication", isAuthentication);
        bundle.putString("bankNo", bankNo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_add_card_second;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        phoneInput = (ClearEditText) findViewById(R.id.cet_phone);
        codeInput = (ClearEditText) findViewById(R.id.cet_code);
        sendCodeText = (TextView) findViewById(R.id.tv_send_code);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle("添加银行卡");
        // With no extras, every card field stays null and the name and bank labels keep their
        // layout text.
        if (bundle != null) {
            realName = bundle.getString("realName");
            bankName = bundle.getString("bankName");
            identityNo = bundle.getString("identityNo");
            bankCardNo = bundle.getString("bankCardNo");
            bankNo = bundle.getString("bankNo");
            ((TextView) findViewById(R.id.tv_name)).setText(StringUtil.nameReplace(realName));
            ((TextView) findViewById(R.id.tv_cardName)).setText(bankName);
        }
    }

    private void sendCode() {
        // Trimmed before validation so that surrounding spaces do not fail the isMobile check.
        String phone = phoneInput.getText().toString().trim();
        if (!StringUtil.isMobile(phone)) {
            ToastUtil.showToast(context, "请输入正确的手机号");
            return;
        }
        // Passing this as the listener means cancelling the loading dialog calls
        // BaseActivity.onCancel, which cancels the requests tied to this page.
        DialogDisplay.getInstance().dialogLoading(context, "", this);
        HttpManager.sendBindCardCode(context, userId, thirdToken, bankCardNo, phone, new OkHttpModelCallBack<MobileTokenModel>() {
            @Override
            public void onSuccess(MobileTokenModel model) {
                // Every reply path closes the loading dialog first, so it never stays up after a
                // response.
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                } else if (model.isSuccess()) {
                    mobileToken = model.getMobileToken();
                    ToastUtil.showToast(context, "验证码已发送");
                    // 60 * 1000 ms in total with a 1000 ms interval, that is sixty one-second
                    // steps shown on sendCodeText.
                    new CountUtil(60 * 1000, 1000, sendCodeText, 0).start();
                } else {
                    ToastUtil.showToast(context, model.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
            }
        });
    }

    private void bindCard() {
        // The phone is read again here rather than saved from sendCode. If the field is edited
        // after the code was sent, the edited number goes to bindCard.
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // The token check runs first, so pressing next before any code was sent asks for a code
        // even when one is typed.
        if (StringUtil.isEmpty(mobileToken)) {
            ToastUtil.showToast(context, "请先获取验证码");
            return;
        }
        if (StringUtil.isEmpty(code)) {
            ToastUtil.showToast(context, "请输入验证码");
            return;
        }
        DialogDisplay.getInstance().dialogLoading(context, "", this);
        HttpManager.bindCard(context, userId, thirdToken, realName, identityNo, bankName, bankCardNo, bankNo, phone, mobileToken, code, new OkHttpModelCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                } else if (model.isSuccess()) {
                    ToastUtil.showToast(context, "绑卡成功");
                    // 还没有支付密码时接着设置，设置成功后关闭两步添卡页
                    if (SPManager.getInstance().getInt(context, "isHasPwd", -1) == 0) {
                        // Reached only when the stored flag is 0. A missing flag reads as -1 and
                        // takes the else branch. This page stays open while SetPayPwdActivity runs
                        // with fromKey 5.
                        SetPayPwdActivity.startWithFrom(AddCardSecondActivity.this, 5);
                    } else {
                        // Finishing AddCardFirstActivity through CusActivityManager closes the
                        // first step as well as this page.
                        CusActivityManager.getInstance().finishActivity(AddCardFirstActivity.class);
                        finish();
                    }
                } else {
                    ToastUtil.showToast(context, model.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_send_code && !NoDoubleClickUtils.isDoubleClick()) {
            // isDoubleClick filters out rapid repeat taps, so a burst of taps sends a single
            // request.
            sendCode();
        } else if (id == R.id.btn_next && !NoDoubleClickUtils.isDoubleClick()) {
            bindCard();
        }
    }
}
