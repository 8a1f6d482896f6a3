/*
 * Collects a six-character payment password, its confirmation, a phone number and an SMS
 * verification code, then submits them through HttpManager to set the wallet's payment password.
 * Tapping the code label calls sendVerificationCode, and a successful reply stores the server's
 * mobileToken. validateAndSubmit refuses to submit until that token is present, so a code must be
 * requested before confirming. A successful setPayPassword records the password flag and the phone
 * in SPManager, refreshes any open SecureSettingActivity and closes this screen.
 */
package com.velnetor.ewalletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.http.HttpManager;
import com.velnetor.ewalletlib.http.model.BaseModel;
import com.velnetor.ewalletlib.http.model.SendCodeModel;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.utils.CountUtil;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.TitleBar;

public class SetPayPwdActivity extends BaseActivity{
    /**
     * cet_pwd and cet_confirm_pwd hold the new password pair, while cet_phone and
     * cet_verification_pwd hold the phone number and the received code.
     */
    private ClearEditText cet_pwd,cet_confirm_pwd,cet_phone,cet_verification_pwd;
    private Button btn_confirm;
    TextView tv_verification;

    //接口返回的手机安全验证码
    String mobileToken;

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_activity_set_pay_pwd;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The title is set here only when the activity is being recreated with saved state.
        if (savedInstanceState != null) {
            titleBar.setTitle(getString(R.string.set_password));
        }
    }

    @Override
    public void initListener() {
        // All three clicks go to onClick, which branches on the view id. The back icon's id is
        // iv_back.
        titleBar.getIvBack().setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        tv_verification.setOnClickListener(this);
    }

    private int status = -1;

    @Override
    public void initView() {
        titleBar = (TitleBar) this.findViewById(R.id.titleBar);
        cet_pwd = (ClearEditText) this.findViewById(R.id.cet_pwd);
        cet_confirm_pwd = (ClearEditText) this.findViewById(R.id.cet_confirm_pwd);
        btn_confirm = (Button) this.findViewById(R.id.btn_confirm);
        cet_phone = (ClearEditText) this.findViewById(R.id.cet_phone);
        cet_verification_pwd = (ClearEditText) this.findViewById(R.id.cet_verification_pwd);
        tv_verification = (TextView) this.findViewById(R.id.tv_verification);
        // Requests the soft keyboard for the phone field through KeyboardUtil, after all views are
        // bound.
        KeyboardUtil.popInputMethod(cet_phone);
    }

    @Override
    public void onClick(View v) {
        // Both network actions are skipped when NoDoubleClickUtils.isDoubleClick reports true, so
        // a rapid second tap starts no duplicate request or loading dialog.
        int id = v.getId();
        if (id == R.id.iv_back) {
            this.finish();
        } else if (id == R.id.tv_verification) {
            if(!NoDoubleClickUtils.isDoubleClick()){
                sendVerificationCode();
            }
        } else if (id == R.id.btn_confirm) {
            if(!NoDoubleClickUtils.isDoubleClick()){
                validateAndSubmit();
            }
        }
    }

    /**
     * 验证并且提交
     */
    private void validateAndSubmit() {
        // Every field is trimmed first, so a password typed as "123456 " counts as six characters.
        String pwd = cet_pwd.getText().toString().trim();
        String verification = cet_verification_pwd.getText().toString().trim();
        String mobile = cet_phone.getText().toString().trim();
        // Checks run in order and stop at the first failure, each with one toast. The length must
        // be exactly 6, then the confirmation must match, then the code, phone and mobileToken
        // must be non-empty. For example, "12345" shows set_pwd_error before the confirm field is
        // even read.
        if (!StringUtil.isEmpty(pwd) && pwd.length() == 6) {
            String confirm_pwd = cet_confirm_pwd.getText().toString().trim();
            if (pwd.equals(confirm_pwd)) {
                if (StringUtil.isEmpty(verification)) {
                    ToastUtil.showToast(context, getString(R.string.please_code_num));
                } else if(StringUtil.isEmpty(mobile)){
                    ToastUtil.showToast(context, getString(R.string.please_phone_num));
                } else if(StringUtil.isEmpty(mobileToken)){
                    ToastUtil.showToast(context, getString(R.string.get_code_error));
                } else {
                    requestSetPassword(mobile, verification, pwd);
                }
            } else {
                ToastUtil.showToast(context, getString(R.string.pwd_not_same));
            }
        } else {
            ToastUtil.showToast(context, getString(R.string.set_pwd_error));
        }
    }

    /**
     * 设置密码
     * @param mobile          --手机号码
     * @param verification    --验证码
     * @param paywd           --密码
     */
    private void requestSetPassword(final String mobile, String verification, String paywd) {
        // The loading dialog opened here is closed as the first step of both callbacks, whether
        // the request fails or returns.
        DialogDisplay.getInstance().dialogLoading(context, "", this);
        HttpManager.setPayPassword(
                context, userId, thirdToken, mobile, mobileToken, verification, paywd, new OkHttpModelCallBack<BaseModel>() {
            @Override
            public void onFail(String e) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                // A null model is treated like a network failure. A non-null model that is not
                // isSuccess shows the server's respmsg.
                if (baseModel == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else {
                    if (baseModel.isSuccess()) {
                        ToastUtil.showToast(context, getString(R.string.set_pwd_suc));
                        // Stores isHasPwd = 1 and the phone used. The mobile parameter is final so
                        // this callback can read it.
                        SPManager.getInstance().putInt(context, "isHasPwd", 1);
                        SPManager.getInstance().putString(context, "mobileNo", mobile);
                        // CusActivityManager gives null when no SecureSettingActivity is tracked,
                        // so refresh runs only if that screen exists.
                        SecureSettingActivity activity = CusActivityManager.getInstance().findActivity(SecureSettingActivity.class);
                        if (activity != null) {
                            activity.refresh();
                        }
                        finish();
                    } else {
                        ToastUtil.showToast(context, baseModel.respmsg);
                    }
                }
            }
        });
    }

    /**
     * 获取手机安全验证码
     */
    private void sendVerificationCode() {
        String phone = cet_phone.getText().toString().trim();
        // Submit only checks that the phone is non-empty, but this step requires
        // StringUtil.isMobile to accept it before any request is sent.
        if (!StringUtil.isMobile(phone)) {
            ToastUtil.showToast(context, getString(R.string.phone_num_error));
        } else {
            DialogDisplay.getInstance().dialogLoading(context, "", this);
            HttpManager.sendVerificationCode(
                    context, userId, thirdToken, phone, new OkHttpModelCallBack<SendCodeModel>() {
                @Override
                public void onFail(String e) {
                    DialogDisplay.getInstance().dialogCloseLoading(context);
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                }

                @Override
                public void onSuccess(SendCodeModel model) {
                    DialogDisplay.getInstance().dialogCloseLoading(context);
                    if (model == null) {
                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                    } else {
                        if (model.isSuccess()) {
                            ToastUtil.showToast(context, getString(R.string.send_code_suc));
                            // Started only after a successful send, with 60 * 1000, 1000 and the
                            // code label. The returned token is then saved for the later submit.
                            CountUtil countDownTimer = new CountUtil(60 * 1000, 1000, tv_verification, 0);
                            countDownTimer.start();
                            mobileToken = model.mobileToken;
                        } else {
                            ToastUtil.showToast(context, model.respmsg);
                        }
                    }
                }
            });
        }
    }

    /**
     * 打开设置支付密码页面
     */
    public static void start(Activity activity) {
        // The attached bundle is empty, so the screen is opened with no extras.
        Intent intent = new Intent(activity, SetPayPwdActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
