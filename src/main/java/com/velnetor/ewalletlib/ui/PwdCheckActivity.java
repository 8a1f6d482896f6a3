/*
 * Runs three password flows, chosen by the static mode set before launch. In verificationPsw mode
 * the six-cell grid collects the current password, and checkPassword sends it to the server. On
 * success it keeps that password in the static field and relaunches this activity in ModifyPsw
 * mode. ModifyPsw sends that kept password together with the new one from the two edit fields.
 * SeekPsw instead sends the token and code carried in the launch bundle. Each request shows a
 * loading dialog that every callback branch closes.
 */
package com.velnetor.ewalletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.constants.PwdCheckType;
import com.velnetor.ewalletlib.constants.VerificationType;
import com.velnetor.ewalletlib.http.HttpManager;
import com.velnetor.ewalletlib.http.model.AccountInfoModel;
import com.velnetor.ewalletlib.http.model.PwdCheckResponse;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.fragment.InputPwdErrorDialogFragment;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.tools.view.passwordview.GridPasswordView;

/**
 * 验证原密码、修改密码和找回密码
 */
public class PwdCheckActivity extends BaseActivity {

    private Button nextButton;
    GridPasswordView gridPasswordView;

    /**
     * Static so that start and startWithTokens can set it before the new instance exists; initData
     * and onClick read it. The value is shared by all instances, so the most recent launch decides
     * it.
     */
    private static PwdCheckType mode;

    private LinearLayout modifyLayout;
    private LinearLayout inputLayout;
    private ClearEditText passwordEdit;
    private ClearEditText confirmEdit;
    private TextView promptText;
    private TextView confirmPromptText;

    /**
     * Filled only in SeekPsw mode from the bundle, and read only by submitRetrievedPassword.
     */
    private String mobileToken;
    private String mobileCode;
    /**
     * Holds the verified current password across the relaunch, because the verifying instance
     * finishes before the ModifyPsw instance needs it for modifyPassword.
     */
    static String password;

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_activity_pwd_check;
    }

    @Override
    protected void initData(Bundle paramBundle) {
        // ModifyPsw and SeekPsw show the two-field layout, and verificationPsw shows the grid. For
        // any other mode value, including null, no branch runs and neither layout is switched.
        if (mode == PwdCheckType.ModifyPsw) {
            switchInputLayout(true);

            titleBar.setTitle(getString(R.string.modify_password));
            promptText.setText(getString(R.string.new_password_prompt));
            confirmPromptText.setText(getString(R.string.new_confirm_password));
            KeyboardUtil.popInputMethod(passwordEdit);
        } else if (mode == PwdCheckType.SeekPsw) {
            switchInputLayout(true);

            titleBar.setTitle(getString(R.string.getback_password));
            promptText.setText(getString(R.string.password_prompt));
            confirmPromptText.setText(getString(R.string.confirm_password));

            // The keys "mobileToken" and "code" match those startWithTokens puts in its bundle; a
            // plain start call leaves both null.
            mobileToken = paramBundle.getString("mobileToken");
            mobileCode = paramBundle.getString("code");
            KeyboardUtil.popInputMethod(passwordEdit);
        } else if (mode == PwdCheckType.verificationPsw) {
            switchInputLayout(false);

            titleBar.setTitle(getString(R.string.modify_password));
        }
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        nextButton.setOnClickListener(this);

        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // Fires once all grid cells are filled, so verification needs no button press.
                checkPassword();
            }
        });
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        nextButton = (Button) findViewById(R.id.btn_next);
        gridPasswordView = (GridPasswordView) findViewById(R.id.gpv_pswd);
        modifyLayout = (LinearLayout) findViewById(R.id.lly_modify_pswd);
        inputLayout = (LinearLayout) findViewById(R.id.lly_input_pswd);
        passwordEdit = (ClearEditText) findViewById(R.id.cet_pwd);
        confirmEdit = (ClearEditText) findViewById(R.id.cet_confirm_pwd);
        promptText = (TextView) findViewById(R.id.tv_password_prompt);
        confirmPromptText = (TextView) findViewById(R.id.tv_confirm_password);

        // Raises the keyboard for the grid's edit text; in ModifyPsw and SeekPsw, initData also
        // raises it for passwordEdit.
        KeyboardUtil.popInputMethod(gridPasswordView.getEditText());
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.btn_next) {
            // 确认密码
            if (StringUtil.isSameStr(passwordEdit.getText().toString(), confirmEdit.getText().toString())) {
                if (mode == PwdCheckType.SeekPsw) {
                    //提交找回的密码
                    submitRetrievedPassword();
                } else if (mode == PwdCheckType.ModifyPsw) {
                    //修改密码的情况
                    submitNewPassword();
                }
            } else {
                ToastUtil.showLongToast(this, "密码不一致");
            }
        }
    }

    /**
     * 验证密码
     */
    final void checkPassword() {
        // This local shadows the static password field, so the success callback writes the static
        // one through the class name.
        final String password = gridPasswordView.getPassWord();
        // Exactly six characters are required; "12345" is rejected locally and no request is sent.
        if (StringUtil.isEmpty(password) || password.length() != 6) {
            ToastUtil.showToast(context, getString(R.string.set_pwd_error));
            return;
        }
        // The dialog stays up until onFail or onSuccess closes it.
        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_e_loading), this);
        HttpManager.verifyPassword(context, userId, thirdToken, password, new OkHttpModelCallBack<PwdCheckResponse>() {


            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }

            @Override
            public void onSuccess(PwdCheckResponse pwdCheckResponse) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (pwdCheckResponse == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else if (pwdCheckResponse.isSuccess()) {
                    // Order matters: the password is saved before the ModifyPsw instance starts
                    // and reads it. Then finish removes the verifying screen, so back does not
                    // return to it.
                    PwdCheckActivity.password = password;
                    start(PwdCheckActivity.this, PwdCheckType.ModifyPsw);
                    finish();
                } else {
                    // A wrong password empties the grid for retyping and offers cancel or the
                    // forgotten-password path.
                    gridPasswordView.clearPassword();
                    showErrorDialog(pwdCheckResponse.respmsg, "取消", "忘记密码");
                }
            }
        });
    }

    /**
     * 界面跳转
     *
     * @param startingActivity
     * @param mode
     */
    public static void start(Activity startingActivity, PwdCheckType mode) {
        Intent intent = new Intent(startingActivity,
                PwdCheckActivity.class);
        Bundle bundle = new Bundle();
        // Set on the static field before startActivity so the new instance sees it in initData;
        // the bundle stays empty.
        PwdCheckActivity.mode = mode;
        intent.putExtras(bundle);
        startingActivity.startActivity(intent);
    }

    /**
     * 界面跳转
     *
     * @param startingActivity
     * @param mode
     * @param mobileToken
     * @param mobileCode
     */
    public static void startWithTokens(Activity startingActivity, PwdCheckType mode, String mobileToken, String mobileCode) {
        Intent intent = new Intent(startingActivity,
                PwdCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mobileToken", mobileToken);
        bundle.putString("code", mobileCode);

        PwdCheckActivity.mode = mode;
        intent.putExtras(bundle);
        startingActivity.startActivity(intent);
    }

    /**
     * Cached dialog; both buttons reset it to null, so the next error builds a new one with the
     * new message.
     */
    InputPwdErrorDialogFragment errorDialog;

    final void showErrorDialog(String info, String left, String right) {
        // When a dialog is still held, it is shown again as is, and the info, left and right
        // arguments of this call are ignored.
        if (errorDialog == null) {
            errorDialog = DialogDisplay.getInstance().dialogLeftAndRight(this, info, left, right, new InputPwdErrorDialogFragment.InputPwdErrorListener() {
                @Override
                public void onLeft() {
                    errorDialog.dismiss();
                    errorDialog = null;
                }

                @Override
                public void onRight() {
                    errorDialog.dismiss();
                    //去找回密码
                    AccountInfoModel model = new AccountInfoModel();
                    // Reads the stored "mobileNo" value, defaulting to an empty string, and passes
                    // it to phone verification in RetrievePsw mode to begin the seek flow.
                    model.mobileNo = SPManager.getInstance().getString(PwdCheckActivity.this, "mobileNo", "");
                    PhoneVerificationActivity.start(PwdCheckActivity.this, VerificationType.RetrievePsw,
                            model);
                    errorDialog = null;
                }
            });
        }
        errorDialog.show(getSupportFragmentManager(), "input_pwd_error");
    }

    /**
     * 切换设置密码界面
     *
     * @param state
     */
    private void switchInputLayout(boolean state) {
        // true shows the new-password fields and false shows the grid; exactly one of the two
        // layouts is visible afterwards.
        if (state) {
            modifyLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
            modifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 修改密码
     */
    private void submitNewPassword() {
        // Only passwordEdit is validated here; confirmEdit has already been checked equal to it in
        // onClick.
        final String newPwd = passwordEdit.getText().toString();
        if (StringUtil.isEmpty(newPwd) || newPwd.length() != 6) {
            ToastUtil.showToast(context, getString(R.string.set_pwd_error));
            return;
        }

        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_e_loading), this);
        // Sends the static password saved by checkPassword as the old password; if this instance
        // was not reached through verification, that field holds whatever an earlier check left.
        HttpManager.modifyPassword(context, userId, thirdToken, password, newPwd, new OkHttpModelCallBack<PwdCheckResponse>() {


            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }

            @Override
            public void onSuccess(PwdCheckResponse pwdCheckResponse) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (pwdCheckResponse == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else if (pwdCheckResponse.isSuccess()) {
                    finish();
                } else {
                    // A server rejection shows its respmsg, and the screen stays open for another
                    // attempt.
                    ToastUtil.showToast(context, pwdCheckResponse.respmsg);
                    gridPasswordView.clearPassword();
                }
            }
        });
    }

    /**
     * 找回密码
     */
    private void submitRetrievedPassword() {
        final String enPassword = passwordEdit.getText().toString();
        if (StringUtil.isEmpty(enPassword) || enPassword.length() != 6) {
            ToastUtil.showToast(context, getString(R.string.set_pwd_error));
            return;
        }

        // An empty token or code only produces a toast, and execution continues to the request
        // below.
        if (StringUtil.isEmpty(mobileToken) || StringUtil.isEmpty(mobileCode)) {
            ToastUtil.showToast(context, getString(R.string.find_pwd_error));
        }
        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_e_loading), this);
        // Reset authenticates with the phone token and code rather than an old password.
        HttpManager.resetPassword(context, userId, thirdToken, mobileToken, mobileCode, enPassword, new OkHttpModelCallBack<PwdCheckResponse>() {


            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }

            @Override
            public void onSuccess(PwdCheckResponse pwdCheckResponse) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (pwdCheckResponse == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else if (pwdCheckResponse.isSuccess()) {
                    // On success the activity closes; the caller returns to whatever started it.
                    finish();
                } else {
                    ToastUtil.showToast(context, pwdCheckResponse.respmsg);
                    gridPasswordView.clearPassword();
                }
            }
        });
    }

    /**
     * Only defers to the superclass; the static mode and password keep their values after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
