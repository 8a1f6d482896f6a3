/*
 * Screen for changing the payment password. The user types the current six-digit password, and the
 * server checks it as soon as the grid is full. On success the returned valiToken is handed to
 * SetPayPwdActivity with mode 3 so a new password can be set. On rejection the grid is cleared for
 * another try. The forgot link opens GetPwdActivity instead.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.ValiTokenResult;

/**
 * 验证原支付密码，通过后设置新密码(fromKey 3)
 */
public class PwdCheckActivity extends BaseActivity {

    private GridPasswordView passwordView;

    public static void start(Activity activity, int fromKey) {
        activity.startActivity(new Intent(activity, PwdCheckActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_pwd_check;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        passwordView = (GridPasswordView) findViewById(R.id.gpv_pswd);
        // Raises the soft keyboard on the grid's inner EditText so typing can start at once.
        KeyboardUtil.popInputMethod(passwordView.getEditText());
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // onInputFinish fires when the grid is full, so the check starts without any
                // submit button.
                checkPwd();
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle("修改支付密码");
    }

    private void checkPwd() {
        String pwd = passwordView.getPassWord();
        // Only exactly six characters are sent. A five-digit entry, for example, shows the
        // set_pwd_error toast and makes no request.
        if (StringUtil.isEmpty(pwd) || pwd.length() != 6) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_set_pwd_error));
            return;
        }
        // Shows the spinner with an empty message; both callbacks below close it.
        DialogDisplay.getInstance().dialogLoading(context, "", this);
        HttpManager.checkPayPwd(context, userId, thirdToken, pwd, new OkHttpModelCallBack<ValiTokenResult>() {
            @Override
            public void onSuccess(ValiTokenResult result) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (result == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                } else if (result.isSuccess()) {
                    // The valiToken from this check is passed on to SetPayPwdActivity together
                    // with mode 3.
                    SetPayPwdActivity.startWithValiToken(PwdCheckActivity.this, 3, result.valiToken);
                } else {
                    // Clears the wrong entry, so the next six digits trigger a fresh check through
                    // onInputFinish.
                    passwordView.clearPassword();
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_forget_pwd) {
            GetPwdActivity.start(this, false);
        }
    }
}
