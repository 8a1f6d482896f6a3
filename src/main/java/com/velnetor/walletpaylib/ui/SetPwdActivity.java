/*
 * Runs the screen where the user picks a six-digit payment password and sends it to the server in
 * one of four ways, chosen by the SetPwdState passed in the launch extras. The start helpers put
 * that state under "setPwdState", plus a name and ID number or a validation token. initData reads
 * those extras, sets the title and, for COMPANY, shows the phone and code rows. The confirm button
 * runs submit, which checks the input and calls the matching request. A successful reply closes
 * this screen and, for some states, the pay-type and certification screens too.
 */
package com.velnetor.walletpaylib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.utils.CountUtil;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.http.HttpManager;
import com.velnetor.walletpaylib.model.BaseModel;
import com.velnetor.walletpaylib.model.SendCodeResponse;
import com.velnetor.walletpaylib.widget.TitleBar;

/**
 * 设置支付密码
 */

public class SetPwdActivity extends BaseActivity {

    private TitleBar mTitlebar;
    private ClearEditText mPwdCet;
    private ClearEditText mConfirmPwdCet;
    private ClearEditText mPhoneCet;
    private ClearEditText mVerifyCodeCet;
    private Button mConfirmBtn;

    /**
     * Set only in the VALITOKEN state, from the "valiToken" extra, and sent by resetPwd.
     */
    private String mValiToken;
    private String userName;
    private String idCardNum;

    /**
     * Chooses the title and the request that submit sends, and is read once from the launch extras
     * in initData.
     */
    private SetPwdState mState;
    private LinearLayout mVerifyCodeLayout;
    private LinearLayout mPhoneLayout;

    TextView mSendCodeTv;

    /**
     * Filled only by a successful code send, and required by submitCompanyPwd before it sends
     * anything, so in COMPANY mode a code must be requested first; a later successful send
     * replaces it.
     */
    String mobileToken;

    /**
     * Puts only the state in the extras, so any state that needs a token or user details gets them
     * unset when started this way.
     */
    public static void start(Activity ctx, SetPwdState state) {
        Intent intent = new Intent(ctx, SetPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("setPwdState", state);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * @param valiToken 忘记密码
     */
    public static void startWithValiToken(Activity ctx,
                                          SetPwdState state, String valiToken) {
        // The token is read back only when the state is VALITOKEN; with any other state it is
        // ignored.
        Intent intent = new Intent(ctx, SetPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("setPwdState", state);
        bundle.putString("valiToken", valiToken);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * @param name      真实姓名
     * @param idCardNum 身份证号
     */
    public static void startWithUserInfo(Activity ctx, String name,
                                         String idCardNum, SetPwdState state) {
        // The name and ID number are read back only for FAKEAUTH, and saveUserInfoAndPwd sends
        // them with the password.
        Intent intent = new Intent(ctx, SetPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("idCardNum", idCardNum);
        bundle.putSerializable("setPwdState", state);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_wp_activity_setting_pswd;
    }

    @Override
    public void initView() {
        mTitlebar = (TitleBar) findViewById(R.id.actionbar);
        mPwdCet = (ClearEditText) findViewById(R.id.cet_pwd);
        mPhoneCet = (ClearEditText) findViewById(R.id.cet_bind_phone);
        mVerifyCodeCet = (ClearEditText) findViewById(R.id.cet_bind_code);
        mConfirmPwdCet = (ClearEditText) findViewById(R.id.cet_confirm_pwd);
        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
        mVerifyCodeLayout = (LinearLayout) findViewById(R.id.ll_verifyCode);
        mPhoneLayout = (LinearLayout) findViewById(R.id.ll_phoneNum);
        mSendCodeTv = (TextView) findViewById(R.id.tv_send_code);
        // Focuses the password field first; in COMPANY mode initData then moves the keyboard to
        // the phone field.
        KeyboardUtil.popInputMethod(mPwdCet);

    }

    @Override
    public void initListener() {
        mTitlebar.getIvBack().setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        // If the bundle is null or the state is none of the four values, the title and extras stay
        // unset, and submit still validates input but matches no request to send.
        if (bundle != null) {
            mState = (SetPwdState) bundle.getSerializable("setPwdState");
            if (mState == SetPwdState.FAKEAUTH) {
                userName = bundle.getString("name");
                idCardNum = bundle.getString("idCardNum");
                mTitlebar.setTitle("设置支付密码");
            } else if (mState == SetPwdState.VALITOKEN) {
                mTitlebar.setTitle("重置支付密码");
                mValiToken = bundle.getString("valiToken");
            } else if (mState == SetPwdState.NORMAL) {
                mTitlebar.setTitle("设置支付密码");
            } else if (mState == SetPwdState.COMPANY) {
                mTitlebar.setTitle("设置支付密码");

                // The send-code listener is registered only here, so the tv_send_code branch in
                // onClick can only be reached in COMPANY mode.
                mSendCodeTv.setOnClickListener(this);

                mPhoneLayout.setVisibility(View.VISIBLE);
                mVerifyCodeLayout.setVisibility(View.VISIBLE);

                // 弹出键盘
                KeyboardUtil.popInputMethod(mPhoneCet);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();

        } else if (i == R.id.btn_confirm) {
            // Only the confirm button has this repeat-tap check, so a quick second tap does not
            // send a second request.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                submit();
            }

        } else if (i == R.id.tv_send_code) {
            sendVerifyCode();

        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {

        // The number is checked before the loading dialog opens, so a bad number shows only a
        // toast and nothing needs to be closed.
        final String mobile = mPhoneCet.getText().toString().trim();
        if (!StringUtil.isMobile(mobile)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_phone_num_error));
            return;
        }

        DialogDisplay.getInstance().dialogLoading(context,
                getString(R.string.jrmf_wp_loading), this);

        sendVerifyCode(mobile);
    }

    /**
     * 验证码接口请求
     */
    private void sendVerifyCode(String mobile) {
        // Both callbacks close the loading dialog opened by the caller, so the dialog is closed
        // whether the reply succeeds or fails.
        HttpManager.sendTranPwdCode(context, userToken, mobile,
                new OkHttpModelCallBack<SendCodeResponse>() {
                    @Override
                    public void onSuccess(SendCodeResponse result) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        if (result.isSuc()) {
                            // CountUtil is started on the send-code view with 60 * 1000 and 1000
                            // only after the server reports success; a failed send leaves the view
                            // unchanged.
                            new CountUtil(60 * 1000, 1000, mSendCodeTv, 0).start();
                            ToastUtil.showToast(context, getString(R.string.jrmf_wp_verify_code_suss));

                            // Keeps the server's mobileToken so it can be sent back with the code
                            // and the password in submitCompanyPwd.
                            mobileToken = result.mobileToken;
                        } else {
                            ToastUtil.showToast(context, result.respmsg);
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, getString(R.string.jrmf_wp_network_error));
                    }
                });
    }

    private void submit() {

        // Stays empty for every state except COMPANY, and only submitCompanyPwd uses it.
        String code = "";

        // 公司专用密码，先校验验证码
        if (mState == SetPwdState.COMPANY) {
            code = mVerifyCodeCet.getText().toString().trim();
            // The code must have at least six characters after trimming, but a longer one also
            // passes, e.g. "12345" is rejected and "1234567" is accepted.
            if (StringUtil.isEmpty(code) || code.length() < 6) {
                ToastUtil.showToast(context, getString(R.string.jrmf_wp_input_code_error));
                return;
            }
        }

        String pwd = mPwdCet.getText().toString().trim();
        // The password must be exactly six characters after trimming, e.g. " 123456 " becomes
        // "123456" and passes, while "12345" fails.
        if (StringUtil.isEmpty(pwd) || pwd.length() != 6) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_set_pwd_error));
            return;
        }
        String confirmPwd = mConfirmPwdCet.getText().toString().trim();
        // Both fields are trimmed before they are compared, so spaces at either end never make
        // them differ.
        if (!pwd.equals(confirmPwd)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_pwd_not_same));
            return;
        }
        // The checks above run in order (code, then length, then match), and only the first
        // failure shows a toast.
        if (mState == SetPwdState.FAKEAUTH) {
            submitAuthPwd(pwd);
        } else if (mState == SetPwdState.VALITOKEN) {
            resetPwd(pwd);
        } else if (mState == SetPwdState.NORMAL) {
            submitNormalPwd(pwd);
        } else if (mState == SetPwdState.COMPANY) {
            submitCompanyPwd(code, pwd);
        }

    }

    private void submitCompanyPwd(String code, String pwd) {

        // Checked before the loading dialog opens, so no dialog is left open when no code was ever
        // sent.
        if (!StringUtil.isNotEmptyAndNull(mobileToken)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_req_code));
            return;
        }

        DialogDisplay.getInstance().dialogLoading(context,
                getString(R.string.jrmf_wp_loading), this);

        // Sends the typed code, the saved mobileToken and the password together; on success only
        // this screen is closed.
        HttpManager.setTranPwdByMobile(context, userToken, code, mobileToken, pwd,
                new OkHttpModelCallBack<BaseModel>() {

                    @Override
                    public void onSuccess(BaseModel result) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        if (result.isSuc()) {
                            ToastUtil.showToast(context, getString(R.string.jrmf_wp_set_pwd_suc));

                            finish();
                        } else {
                            ToastUtil.showToast(context, result.respmsg);
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, getString(R.string.jrmf_wp_network_error));
                    }
                });
    }

    private void submitNormalPwd(String pwd) {
        DialogDisplay.getInstance().dialogLoading(context,
                getString(R.string.jrmf_wp_loading), this);
        // Here the password comes before userToken, while the other HttpManager calls in this
        // class pass userToken first.
        HttpManager.setTranPwd(context, pwd, userToken,
                new OkHttpModelCallBack<BaseModel>() {

                    @Override
                    public void onSuccess(BaseModel result) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        if (result.isSuc()) {
                            ToastUtil.showToast(SetPwdActivity.this, getString(R.string.jrmf_wp_set_pwd_suc));
                            // Finishes the pay-type screen, if it is tracked, before this one, so
                            // the user does not return to it.
                            closePayTypePage();
                            finish();
                        } else {
                            ToastUtil.showToast(context, result.respmsg);
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, getString(R.string.jrmf_wp_network_error));
                    }
                });
    }

    private void submitAuthPwd(String pwd) {
        // This loading dialog has an empty message, unlike the code send and the normal and
        // company submits.
        DialogDisplay.getInstance().dialogLoading(context, "", this);
        HttpManager.saveUserInfoAndPwd(context, userToken, userName, idCardNum,
                pwd, new OkHttpModelCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel result) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        // Only this callback checks for a null result, and it shows the network
                        // error toast in that case.
                        if (result == null) {
                            ToastUtil.showToast(context, getString(R.string.jrmf_wp_network_error));
                        } else if (result.isSuc()) {
                            ToastUtil.showToast(context, getString(R.string.jrmf_wp_set_pwd_suc));
                            // On success both the certification screen and the pay-type screen are
                            // closed if CusActivityManager still tracks them.
                            CertificationActivity certificationActivity = CusActivityManager
                                    .getInstance().findActivity(CertificationActivity.class);
                            if (certificationActivity != null) {
                                certificationActivity.finish();
                            }
                            closePayTypePage();
                            finish();
                        } else {
                            ToastUtil.showToast(context, result.respmsg);
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, getString(R.string.jrmf_wp_network_error));
                    }
                });
    }

    /**
     * Finishes the pay-type screen if CusActivityManager finds one, and does nothing if it returns
     * null.
     */
    final void closePayTypePage() {
        PayTypeActivity payTypeActivity = CusActivityManager.getInstance()
                .findActivity(PayTypeActivity.class);
        if (payTypeActivity != null) {
            payTypeActivity.finish();
        }
    }

    private void resetPwd(String pwd) {
        DialogDisplay.getInstance().dialogLoading(context,"",this);
        // Sends the validation token from the launch extras with the new password; on success only
        // this screen is closed.
        HttpManager.setTranPwdByValiToken(context, userToken, mValiToken, pwd,
                new OkHttpModelCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel result) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        if (result.isSuc()) {
                            ToastUtil.showToast(context, getString(R.string.jrmf_wp_set_pwd_suc));
                            finish();
                        } else {
                            ToastUtil.showToast(context, result.respmsg);
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, getString(R.string.jrmf_wp_network_error));
                    }
                });
    }

}
