/*
 * Runs the SMS-code step for three flows, chosen by the static flowType: confirming the current
 * phone before a change (ModifyPhone), binding a new phone (ModifyPhoneNew) and recovering the
 * password (RetrievePsw). start puts an account model into the extras and sets flowType, and
 * initData then sets the title, labels and phone field for that flow. Tapping the send-code text
 * requests a code and stores the returned mobileToken. The confirm button sends that token with
 * the typed code, to checkVerifyCode for ModifyPhone and RetrievePsw or to updateMobile for
 * ModifyPhoneNew. On success, ModifyPhone relaunches this screen as ModifyPhoneNew, RetrievePsw
 * hands both values to PwdCheckActivity, and ModifyPhoneNew toasts and finishes.
 */
package com.velnetor.ewalletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.constants.PhoneVerifyType;
import com.velnetor.ewalletlib.constants.PwdCheckType;
import com.velnetor.ewalletlib.http.HttpManager;
import com.velnetor.ewalletlib.http.model.AccountInfoModel;
import com.velnetor.ewalletlib.http.model.BaseModel;
import com.velnetor.ewalletlib.http.model.PwdCheckResponse;
import com.velnetor.ewalletlib.http.model.SendCodeModel;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.CountUtil;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.TitleBar;

public class PhoneVerificationActivity extends BaseActivity {


    /**
     * 当前的验证流程类型
     */
    static PhoneVerifyType flowType;

    /**
     * 各式各样的控件
     */
    private ViewAnimator   viewAnimator;
    /**
     * In ModifyPhone and RetrievePsw this field shows a masked number and is made non-focusable.
     * It stays editable only in the ModifyPhoneNew setup.
     */
    private ClearEditText  phoneInput;
    private ClearEditText  codeInput;
    private Button         confirmButton;
    private TextView       bindPhoneText;
    private TextView       labelText;
    TextView sendCodeText;

    /**
     * Set only by a successful send-code response, and both submit paths require it to be
     * non-empty. A code therefore cannot be confirmed until one has been requested in this
     * instance.
     */
    String mobileToken;
    /**
     * Assigned only when the bundle holds an AccountInfoModel; it stays null otherwise, as in
     * ModifyPhoneNew.
     */
    private AccountInfoModel accountInfo;
    /**
     * Re-read from codeInput on each submit. The RetrievePsw flow passes it on to
     * PwdCheckActivity.
     */
    String verifyCode;
    /**
     * The new number typed in ModifyPhoneNew. The send step checks it with isMobile, while the
     * submit step only requires it to be non-empty.
     */
    private String inputPhone;

    public static void start(Activity activity, PhoneVerifyType flowType, BaseModel accountInfoModel) {

        Intent intent = new Intent(activity, PhoneVerificationActivity.class);
        Bundle bundle = new Bundle();

        // initData expects an AccountInfoModel under this key for ModifyPhone and RetrievePsw, and
        // any other model for ModifyPhoneNew.
        bundle.putSerializable("accountInfoModel", accountInfoModel);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // flowType is a static field written right after startActivity, and the new instance reads
        // it in initData and onClick. All instances therefore share a single current flow value.
        PhoneVerificationActivity.flowType = flowType;
    }


    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        // The number is taken, in order, from the account model's mobileNo, then for RetrievePsw
        // from the number cached by the wallet screen, then from the typed text. The typed text is
        // what ModifyPhoneNew uses, since accountInfo is null there.
        String mobileNo;
        if (accountInfo != null && StringUtil.isNotEmpty(accountInfo.mobileNo)) {
            //获取accountInfo中的手机号
            mobileNo = accountInfo.mobileNo;
        } else if (flowType == PhoneVerifyType.RetrievePsw) {
            // The field holds a masked copy of the cached number here, so read the cached one.
            mobileNo = SPManager.getInstance().getString(this, "mobileNo", "");
        } else {
            //获取输入框内的手机号
            mobileNo = phoneInput.getText().toString().trim();
        }

        // A number that fails StringUtil.isMobile only gets a toast, and no request is sent.
        if (!StringUtil.isMobile(mobileNo)) {
            ToastUtil.showToast(context, getString(R.string.phone_num_error));

        } else {
            // The dialog is closed in both callbacks below.
            DialogDisplay.getInstance().dialogLoading(context, "", this);
            //请求验证码，如果ok，则实现回调函数
            HttpManager.sendVerifyCode(context, userId, thirdToken, mobileNo, new OkHttpModelCallBack<SendCodeModel>() {
                @Override
                public void onFail(String errorMessage) {
                    DialogDisplay.getInstance().dialogCloseLoading(context);
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                }

                @Override
                public void onSuccess(SendCodeModel sendCodeModel) {
                    DialogDisplay.getInstance().dialogCloseLoading(context);
                    if (sendCodeModel == null) {
                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                    } else if (sendCodeModel.isSuccess()) {
                        //发送成功,然后开始倒计时
                        ToastUtil.showToast(context, getString(R.string.send_code_suc));
                        // The countdown on sendCodeText starts only after the server accepts the
                        // send. Each new token replaces the earlier one, so only the latest code's
                        // token is submitted.
                        new CountUtil(60000L, 1000L, sendCodeText, 0).start();
                        mobileToken = sendCodeModel.mobileToken;

                    } else {
                        ToastUtil.showToast(context, sendCodeModel.respmsg);
                    }
                }
            });
        }

    }


    /**
     * 按钮确认提交按钮
     */
    private void submitCode() {
        //获取提交的验证码
        verifyCode = codeInput.getText().toString().trim();
        // The checks run in order, empty code first and then missing mobileToken, so a user who
        // typed a code without requesting one is told to get a code.
        if (StringUtil.isEmpty(verifyCode)) {
            ToastUtil.showToast(context, getString(R.string.code_num_error));
        } else if (StringUtil.isEmpty(mobileToken)) {
            ToastUtil.showToast(context, getString(R.string.get_code_error));
        } else {
            DialogDisplay.getInstance().dialogLoading(context, "", this);
            // Sends the token from the send step together with the typed code; the server decides
            // whether they match.
            HttpManager.checkVerifyCode(context, userId, thirdToken, mobileToken, verifyCode, new OkHttpModelCallBack<PwdCheckResponse>() {
                @Override
                public void onFail(String errorMessage) {
                    DialogDisplay.getInstance().dialogCloseLoading(context);
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                }

                @Override
                public void onSuccess(PwdCheckResponse pwdCheckResponse) {
                    DialogDisplay.getInstance().dialogCloseLoading(context);
                    if (pwdCheckResponse == null) {
                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                    } else if (pwdCheckResponse.isSuccess()) {
                        // ModifyPhone relaunches this activity as ModifyPhoneNew with a plain
                        // BaseModel and finishes the current one. The new screen starts with no
                        // mobileToken, so the new number needs a code of its own.
                        if (PhoneVerifyType.ModifyPhone == flowType) {
                            start(PhoneVerificationActivity.this, PhoneVerifyType.ModifyPhoneNew, new BaseModel());
                            finish();
                        } else if (flowType == PhoneVerifyType.ModifyPhoneNew) {
                            ToastUtil.showLongToast(PhoneVerificationActivity.this, getString(R.string.update_userinfo_suc));
                            finish();
                        } else if (flowType == PhoneVerifyType.RetrievePsw){
                            // PwdCheckActivity receives, under PwdCheckType.SeekPsw, both the
                            // token and the code checked here.
                            PwdCheckActivity.startWithTokens(PhoneVerificationActivity.this, PwdCheckType.SeekPsw,mobileToken,verifyCode);
                            finish();
                        }
                    } else {
                        ToastUtil.showToast(context, pwdCheckResponse.respmsg);
                    }
                }
            });
        }


    }



    /**
     * 换绑手机号实现
     */

    private void submitNewPhone() {
        //先判断是否输入了手机号
        inputPhone = phoneInput.getText().toString().trim();
        // The checks run as phone, then code, then mobileToken; the first one that fails shows its
        // toast and stops the submit.
        if (StringUtil.isEmpty(inputPhone)) {
            ToastUtil.showToast(context, getString(R.string.please_phone_num));
        } else {
            //获取验证码
            verifyCode = codeInput.getText().toString().trim();
            if (StringUtil.isEmpty(verifyCode)) {
                ToastUtil.showToast(context, getString(R.string.code_num_error));
            } else if (StringUtil.isEmpty(mobileToken)) {
                ToastUtil.showToast(context, getString(R.string.get_code_error));
            } else {
                //都满足以后，就发送网络请求给后台
                DialogDisplay.getInstance().dialogLoading(context, "", this);
                // The token came from a send to whatever number was typed at that moment, while
                // the number passed here is re-read from phoneInput now.
                HttpManager.updateMobile(context, userId, thirdToken, mobileToken, verifyCode, inputPhone, new OkHttpModelCallBack<PwdCheckResponse>() {
                    @Override
                    public void onFail(String errorMessage) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                    }

                    @Override
                    public void onSuccess(PwdCheckResponse pwdCheckResponse) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        if (pwdCheckResponse == null) {
                            ToastUtil.showToast(context, getString(R.string.net_error_l));
                        } else if (pwdCheckResponse.isSuccess()) {
                            // The result is handled as in submitCode. On this path onClick only
                            // calls for ModifyPhoneNew, which toasts the success and finishes.
                            if (PhoneVerifyType.ModifyPhone == flowType) {
                                start(PhoneVerificationActivity.this, PhoneVerifyType.ModifyPhoneNew, new BaseModel());
                                finish();
                            } else if (flowType == PhoneVerifyType.ModifyPhoneNew) {
                                ToastUtil.showLongToast(PhoneVerificationActivity.this, getString(R.string.update_userinfo_suc));
                                finish();
                            } else if (flowType == PhoneVerifyType.RetrievePsw){
                                PwdCheckActivity.startWithTokens(PhoneVerificationActivity.this, PwdCheckType.SeekPsw,mobileToken,verifyCode);
                                finish();
                            }
                        } else {
                            ToastUtil.showToast(context, pwdCheckResponse.respmsg);
                        }
                    }
                });
            }
        }
    }

    //获取页面布局
    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_activity_get_pwd;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Nothing is configured when this bundle is null; the account model is read from it under
        // accountInfoModel.
        if (savedInstanceState != null) {
            //传入的是账户信息
            if (savedInstanceState.getSerializable("accountInfoModel") instanceof AccountInfoModel) {
                accountInfo = (AccountInfoModel) savedInstanceState.getSerializable("accountInfoModel");



                if (flowType == PhoneVerifyType.ModifyPhone) {

                    KeyboardUtil.popInputMethod(codeInput);
                    titleBar.setTitle(getString(R.string.revise_phone));
                    labelText.setText(getString(R.string.original_phone_num));
                    bindPhoneText.setVisibility(View.VISIBLE);
                    bindPhoneText.setText(getString(R.string.revise_phone_point));

                    if (accountInfo != null) {
                        // The original number is shown masked by phoneNumReplace and locked
                        // against editing. The real number is taken from accountInfo when a code
                        // is sent.
                        phoneInput.setText(StringUtil.phoneNumReplace(accountInfo.mobileNo));
                        phoneInput.setFocusable(false);
                        phoneInput.setFocusableInTouchMode(false);
                        KeyboardUtil.popInputMethod(codeInput);
                    }
                }
                else if (flowType == PhoneVerifyType.RetrievePsw){
                    titleBar.setTitle(getString(R.string.get_pwd_title));
                    bindPhoneText.setVisibility(View.GONE);
                    labelText.setText(getString(R.string.phone_num));
                    // Falls back to the number the wallet screen cached under mobileNo when the
                    // model has none.
                    if (StringUtil.isNotEmpty(accountInfo.mobileNo)) {
                        phoneInput.setText(StringUtil.phoneNumReplace(accountInfo.mobileNo));
                    } else {
                        phoneInput.setText(StringUtil.phoneNumReplace(SPManager.getInstance().getString(this, "mobileNo", "")));
                    }
                    phoneInput.setFocusable(false);
                    phoneInput.setFocusableInTouchMode(false);
                    KeyboardUtil.popInputMethod(codeInput);
                }


            }
            //换绑新手机号
            else if (flowType == PhoneVerifyType.ModifyPhoneNew) {

                KeyboardUtil.popInputMethod(phoneInput);
                labelText.setText(getString(R.string.new_phone_num));
                titleBar.setTitle(getString(R.string.revise_phone));
                bindPhoneText.setText(getString(R.string.bind_new_phone));

            }



        }
    }

    @Override
    public void initListener() {
        // Uses the titleBar assigned in initView, so initView must run before this.
        titleBar.getIvBack().setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        viewAnimator = (ViewAnimator) findViewById(R.id.viewAnim);
        phoneInput = (ClearEditText) findViewById(R.id.cet_bind_phone);
        codeInput = (ClearEditText) findViewById(R.id.cet_bind_code);
        sendCodeText = (TextView) findViewById(R.id.tv_send_code);
        labelText = (TextView) findViewById(R.id.textView);
        bindPhoneText = (TextView) findViewById(R.id.tv_bind_phone);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.iv_back){
            finish();

        }
        else if( vId == R.id.btn_confirm){
            // Taps that NoDoubleClickUtils reports as a double click are ignored. The flow then
            // picks the endpoint: checkVerifyCode for RetrievePsw and ModifyPhone, updateMobile
            // for ModifyPhoneNew.
            if(!NoDoubleClickUtils.isDoubleClick()) {
                if (flowType == PhoneVerifyType.RetrievePsw || flowType==PhoneVerifyType.ModifyPhone) {
                    submitCode();
                } else if (flowType == PhoneVerifyType.ModifyPhoneNew) {
                    submitNewPhone();
                }
            }
        }
        else if( vId==R.id.tv_send_code) {
            // The same double-click guard applies to the send-code text before a code is
            // requested.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                sendVerificationCode();
            }
        }
    }


}
