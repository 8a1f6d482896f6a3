/*
 * Recovers the payment password in two calls. sendCode asks the server to send a code and keeps
 * the returned mobileToken. checkCode then sends that token with the typed code. A passing check
 * yields a valiToken, which SetPayPwdActivity receives so a new password can be set without the
 * old one. After each successful send, the send button runs a countdown, and repeated taps are
 * filtered out.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.CountUtil;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.MobileTokenModel;
import com.velnetor.walletlib.http.model.ValiTokenResult;

/**
 * 找回支付密码：向绑定手机发送验证码，校验通过后设置新密码(fromKey 6)
 */
public class GetPwdActivity extends BaseActivity {

    private ClearEditText codeInput;
    private TextView sendCodeText;
    /**
     * Null until the first successful send. A later send replaces it, so only the newest token is
     * checked.
     */
    private String mobileToken;

    /**
     * @param fromDeposit 是否从提现输入密码时打开
     */
    public static void start(Activity activity, boolean fromDeposit) {
        activity.startActivity(new Intent(activity, GetPwdActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_get_pwd;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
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
        titleBar.setTitle("找回支付密码");
    }

    private void sendCode() {
        // The request carries only the common ids, so the code goes to whatever number the server
        // holds for this user. Passing this lets a cancelled dialog cancel the request.
        DialogDisplay.getInstance().dialogLoading(context, "", this);
        HttpManager.sendFindPwdCode(context, userId, thirdToken, new OkHttpModelCallBack<MobileTokenModel>() {
            @Override
            public void onSuccess(MobileTokenModel model) {
                // Every reply path closes the loading dialog before showing its message.
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                } else if (model.isSuccess()) {
                    mobileToken = model.getMobileToken();
                    ToastUtil.showToast(context, "验证码已发送");
                    // The same 60000 ms total with a 1000 ms interval as the card-binding page,
                    // shown on sendCodeText.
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

    private void checkCode() {
        String code = codeInput.getText().toString().trim();
        // Checked in this order: a missing token first, then an empty code. A request is made only
        // when both checks pass.
        if (StringUtil.isEmpty(mobileToken)) {
            ToastUtil.showToast(context, "请先获取验证码");
        } else if (StringUtil.isEmpty(code)) {
            ToastUtil.showToast(context, "请输入验证码");
        } else {
            DialogDisplay.getInstance().dialogLoading(context, "", this);
            // Every attempt sends the same stored token. A rejected code leaves the page open to
            // try again.
            HttpManager.checkFindPwdCode(context, userId, thirdToken, mobileToken, code, new OkHttpModelCallBack<ValiTokenResult>() {
                @Override
                public void onSuccess(ValiTokenResult result) {
                    DialogDisplay.getInstance().dialogCloseLoading(context);
                    if (result == null) {
                        ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                    } else if (result.isSuccess()) {
                        // This page is not finished, so it stays underneath the password page.
                        SetPayPwdActivity.startWithValiToken(GetPwdActivity.this, 6, result.valiToken);
                    } else {
                        ToastUtil.showToast(context, result.respmsg);
                    }
                }

                @Override
                public void onFail(String error) {
                    DialogDisplay.getInstance().dialogCloseLoading(context);
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_send_code && !NoDoubleClickUtils.isDoubleClick()) {
            // Double-click filtering keeps a burst of taps from sending several codes.
            sendCode();
        } else if (id == R.id.btn_next && !NoDoubleClickUtils.isDoubleClick()) {
            checkCode();
        }
    }
}
