/*
 * Recovers a forgotten transaction password by verifying the user and then opening SetPwdActivity
 * in the VALITOKEN state with the valiToken returned by the server. Company accounts, flagged in
 * SPManager, verify an SMS code sent to the stored phone number. Other users either enter name, ID
 * card, phone and SMS code (isBind true) or only name and ID card (isBind false). A successful
 * send-code request stores mobileToken, and the code-submitting paths refuse to proceed until it
 * exists, so sending must come before confirming. Success in any path finishes this screen so that
 * back does not return to verification.
 */
package com.velnetor.walletpaylib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.CountUtil;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.http.HttpManager;
import com.velnetor.walletpaylib.model.FindTranPwdModel;
import com.velnetor.walletpaylib.model.SendCodeResponse;
import com.velnetor.walletpaylib.widget.TitleBar;

public class GetPwdActivity extends BaseActivity {

    private TitleBar titleBar;
    /**
     * Child 0 is shown for company accounts and isBind users (phone and SMS form). Child 1 is
     * shown for the check that uses only name and ID card.
     */
    private ViewAnimator viewAnimator;

    /**
     * For non-company accounts, true selects the full bind-info check and false the identity-only
     * check. The value is read from the "isBind" key that start writes.
     */
    private boolean isBind = false;
    private Button confirmButton;
    private ClearEditText nameEdit;
    private ClearEditText idCardEdit;
    private ClearEditText bindNameEdit;
    private ClearEditText bindIdCardEdit;
    private ClearEditText bindPhoneEdit;
    private TextView bindPhoneView;
    private ClearEditText bindCodeEdit;
    private LinearLayout idCardLayout;
    private LinearLayout nameLayout;
    TextView sendCodeView;
    /**
     * Set only by a successful send-code response and null until then. A later send overwrites it.
     * confirm, verifyCode and verifyBindInfo show the "request a code" toast while it is empty.
     */
    String mobileToken;
    /**
     * Read from SPManager under "company_account_type". When it is true, the phone number comes
     * from storage and cannot be edited.
     */
    private boolean isCompanyAccount;
    private String phoneNumber;

    /**
     * Stores the mode flag under "isBind" in the intent extras.
     */
    public static void start(Activity activity, boolean isBind) {
        Intent intent = new Intent(activity, GetPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBind", isBind);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_wp_activity_get_pwd;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.actionbar);
        viewAnimator = (ViewAnimator) findViewById(R.id.viewAnim);

        nameEdit = (ClearEditText) findViewById(R.id.cet_name);
        idCardEdit = (ClearEditText) findViewById(R.id.cet_idCardNum);

        bindNameEdit = (ClearEditText) findViewById(R.id.cet_bind_name);
        bindIdCardEdit = (ClearEditText) findViewById(R.id.cet_bind_idCardNum);
        bindPhoneEdit = (ClearEditText) findViewById(R.id.cet_bind_phone);
        bindCodeEdit = (ClearEditText) findViewById(R.id.cet_bind_code);
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);

        bindPhoneView = (TextView) findViewById(R.id.tv_bind_phone);
        idCardLayout = (LinearLayout) findViewById(R.id.ll_idCardNum);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);


        confirmButton = (Button) findViewById(R.id.btn_confirm);
        KeyboardUtil.popInputMethod(bindNameEdit);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The company-account flag is checked before isBind. In that case the name and ID rows
            // are hidden and child 0 is shown whatever isBind says.
            isCompanyAccount = SPManager.getInstance().getBoolean(context, "company_account_type", false);
            if (isCompanyAccount) {
                titleBar.setTitle(getString(R.string.jrmf_wp_get_pwd_title));
                idCardLayout.setVisibility(View.GONE);
                nameLayout.setVisibility(View.GONE);
                viewAnimator.setDisplayedChild(0);
                // The stored number under "jrmf_mn" defaults to "" when absent. The editable phone
                // field is hidden, and the text produced by StringUtil.phoneNumReplace is shown in
                // its place.
                phoneNumber = SPManager.getInstance().getString(context, "jrmf_mn", "");
                bindPhoneEdit.setVisibility(View.GONE);
                bindPhoneView.setVisibility(View.VISIBLE);
                bindPhoneView.setText(StringUtil.phoneNumReplace(phoneNumber));
            } else {
                isBind = savedInstanceState.getBoolean("isBind");
                if (isBind) {
                    titleBar.setTitle(getString(R.string.jrmf_wp_get_pwd_title));
                    // The name and ID rows are made visible explicitly because the company branch
                    // is the one that hides them.
                    idCardLayout.setVisibility(View.VISIBLE);
                    nameLayout.setVisibility(View.VISIBLE);
                    viewAnimator.setDisplayedChild(0);
                    KeyboardUtil.popInputMethod(bindNameEdit);
                } else {
                    titleBar.setTitle(getString(R.string.jrmf_wp_check_identify_info));
                    viewAnimator.setDisplayedChild(1);
                    KeyboardUtil.popInputMethod(nameEdit);
                }
            }

        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_confirm) {
            // Both the confirm tap and the send-code tap pass through NoDoubleClickUtils, so a
            // rapid second tap does not fire a duplicate request.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                confirm();
            }
        } else if (id == R.id.tv_send_code) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                if (isCompanyAccount) {
                    sendCompanyCode();
                } else {
                    sendBindCode();
                }
            }
        }
    }

    /**
     * 对公账户发送验证码
     */
    private void sendCompanyCode() {
        //发送手机验证码
        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_wp_loading), this);
        // Uses the stored phoneNumber with no local checks. The server decides whether the number
        // is valid.
        HttpManager.sendFindTranPwdCode(context, userToken,phoneNumber,new OkHttpModelCallBack<SendCodeResponse>() {
            @Override
            public void onSuccess(SendCodeResponse response) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                // A null response is handled like a network failure.
                if (response == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_wp_network_error));
                } else {
                    if (response.isSuc()) {
                        ToastUtil.showToast(context, getString(R.string.jrmf_wp_verify_code_suss));
                        // CountUtil receives a 60000 ms total and a 1000 ms step, which is 60
                        // ticks applied to sendCodeView. It is started only after the server
                        // accepts the request.
                        new CountUtil(60000, 1000, sendCodeView, 0).start();
                        mobileToken = response.mobileToken;
                    } else {
                        ToastUtil.showToast(context, response.respmsg);
                    }
                }

            }

            @Override
            public void onFail(String message) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, context.getString(R.string.jrmf_wp_network_error));
            }
        });
    }

    /**
     * 绑卡认证发送验证码
     */
    private void sendBindCode() {
        // These are the same checks as verifyBindInfo, in the same order, so a code is requested
        // only for values that pass local validation. verifyBindInfo repeats them because the
        // fields stay editable after sending.
        String name = bindNameEdit.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_name_error));
            return;
        }

        String idCard = bindIdCardEdit.getText().toString().trim();
        if (!StringUtil.isIDCard(idCard)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_id_card_error));
            return;
        }

        String phone = bindPhoneEdit.getText().toString().trim();
        if (!StringUtil.isMobile(phone)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_phone_num_error));
            return;
        }

        //发送手机验证码
        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_wp_loading), this);
        // Name, ID card and phone go to the server with this request, and the mobileToken in the
        // reply ties the later code check to them.
        HttpManager.sendResetTranPwdCode(context, userToken, name, idCard, phone,new OkHttpModelCallBack<SendCodeResponse>() {
            @Override
            public void onSuccess(SendCodeResponse response) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (response.isSuc()) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_wp_verify_code_suss));
                    new CountUtil(60000, 1000, sendCodeView, 0).start();
                    mobileToken = response.mobileToken;
                } else {
                    ToastUtil.showToast(context, response.respmsg);
                }
            }

            @Override
            public void onFail(String message) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, context.getString(R.string.jrmf_wp_network_error));
            }
        });
    }

    /**
     * Only the company path validates the code here. After trim it must be exactly six characters,
     * so "12345" and "1234567" are both rejected. The other two paths do their own checks inside
     * verifyBindInfo and verifyIdentity.
     */
    private void confirm() {
        if (isCompanyAccount) {
            if (StringUtil.isEmpty(mobileToken)) {
                ToastUtil.showToast(context, getString(R.string.jrmf_wp_req_code));
                return;
            }

            String verifyCode = bindCodeEdit.getText().toString().trim();
            if (StringUtil.isEmpty(verifyCode) || verifyCode.length() != 6) {
                ToastUtil.showToast(context, getString(R.string.jrmf_wp_input_code_error));
                return;
            }

            verifyCode(verifyCode);
        } else {
            if (isBind) {
                verifyBindInfo();
            } else {
                verifyIdentity();
            }
        }

    }

    /**
     * 对公账户校验手机验证码
     */
    private void verifyCode(String verifyCode) {
        // Repeats the mobileToken check from confirm. When a token is present, it is posted
        // together with the entered code.
        if (StringUtil.isEmpty(mobileToken)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_req_code));
        } else {
            DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_wp_loading), this);
            HttpManager.verifyFindTranPwdCode(context, userToken, mobileToken, verifyCode, new OkHttpModelCallBack<FindTranPwdModel>() {
                @Override
                public void onSuccess(FindTranPwdModel findTranPwdModel) {
                    DialogDisplay.getInstance().dialogCloseLoading(context);
                    if (findTranPwdModel.isSuc()) {
                        // The server's valiToken is what lets SetPwdActivity set the new password.
                        // This screen then finishes so that back skips the verification step.
                        SetPwdActivity.startWithValiToken(context, SetPwdState.VALITOKEN, findTranPwdModel.valiToken);
                        finish();
                    } else {
                        ToastUtil.showToast(context, findTranPwdModel.respmsg);
                    }
                }

                @Override
                public void onFail(String message) {
                    DialogDisplay.getInstance().dialogCloseLoading(context);
                    ToastUtil.showToast(context, getString(R.string.jrmf_wp_network_error));
                }
            });
        }
    }

    /**
     * 校验用户身份
     */
    private void verifyIdentity() {
        // The identity-only path sends no SMS. Name and ID card alone are posted, and on success
        // the server returns the valiToken directly.
        String name = nameEdit.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_name_error));
            return;
        }

        String idCard = idCardEdit.getText().toString().trim();
        if (!StringUtil.isIDCard(idCard)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_id_card_error));
            return;
        }

        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_wp_loading));
        HttpManager.findTranPwdByUserInfo(context, userToken, name, idCard, new OkHttpModelCallBack<FindTranPwdModel>() {
            @Override
            public void onSuccess(FindTranPwdModel findTranPwdModel) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (findTranPwdModel.isSuc()) {
                    SetPwdActivity.startWithValiToken(context, SetPwdState.VALITOKEN, findTranPwdModel.valiToken);
                    finish();
                } else {
                    ToastUtil.showToast(context, findTranPwdModel.respmsg);
                }
            }

            @Override
            public void onFail(String message) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.jrmf_wp_network_error));
            }
        });
    }

    /**
     * 校验绑卡信息
     */
    private void verifyBindInfo() {

        String name = bindNameEdit.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_name_error));
            return;
        }

        String idCard = bindIdCardEdit.getText().toString().trim();
        if (!StringUtil.isIDCard(idCard)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_id_card_error));
            return;
        }
        String phone = bindPhoneEdit.getText().toString().trim();
        if (!StringUtil.isMobile(phone)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_phone_num_error));
            return;
        }

        // A correctly formed code is still rejected locally until a send-code request has
        // succeeded and stored mobileToken.
        if (StringUtil.isEmpty(mobileToken)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_req_code));
            return;
        }

        // The same six-character rule as the company path applies: after trim, anything empty or
        // of a length other than 6 is refused.
        String verifyCode = bindCodeEdit.getText().toString().trim();
        if (StringUtil.isEmpty(verifyCode) || verifyCode.length() != 6) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_input_code_error));
            return;
        }
//        校验绑卡信息是否正确
        HttpManager.verifyUTranPwdCode(context, userToken, mobileToken, verifyCode, new OkHttpModelCallBack<FindTranPwdModel>() {
            @Override
            public void onSuccess(FindTranPwdModel findTranPwdModel) {
                // A null model is reported as a network error instead of being dereferenced.
                if (findTranPwdModel == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_wp_network_error));
                } else {
                    if (findTranPwdModel.isSuc()) {
                        SetPwdActivity.startWithValiToken(context, SetPwdState.VALITOKEN, findTranPwdModel.valiToken);
                        finish();
                    } else {
                        ToastUtil.showToast(context, findTranPwdModel.respmsg);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                // The failure message from the HTTP layer is not shown. Every failure produces the
                // same network-error toast.
                ToastUtil.showToast(context, getString(R.string.jrmf_wp_network_error));
            }
        });
    }
}
