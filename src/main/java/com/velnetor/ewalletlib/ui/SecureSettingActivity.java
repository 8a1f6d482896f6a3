/*
 * Shows the security settings screen, with rows that open set-password, retrieve-password and
 * change-password flows. On every onStart it requests the account info and closes the loading
 * dialog opened in initData. It then shows either the set row alone or the retrieve and change
 * rows, depending on isHasTranPwd. The successful reply is kept in secureInfo and passed along
 * when the retrieve row is tapped, and refresh repeats the same request.
 */
package com.velnetor.ewalletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.constants.PwdCheckType;
import com.velnetor.ewalletlib.constants.VerificationType;
import com.velnetor.ewalletlib.http.HttpManager;
import com.velnetor.ewalletlib.http.model.AccountInfoModel;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.TitleBar;

/**
 * 安全设置页
 */
public class SecureSettingActivity extends BaseActivity {
    RelativeLayout setPwdLayout, getPwdLayout, updatePwdLayout;
    /**
     * Holds the last successful account info reply; the retrieve row hands it to the phone
     * verification screen unchanged.
     */
    AccountInfoModel secureInfo;

    /**
     * Launches the screen with no extras.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, SecureSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("安全设置");
        // Either loadSecureInfo callback closes this dialog, and onStart triggers that request
        // after initData.
        DialogDisplay.getInstance().dialogLoading(this, "加载中...");
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_activity_secure_setting;
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        setPwdLayout.setOnClickListener(this);
        getPwdLayout.setOnClickListener(this);
        updatePwdLayout.setOnClickListener(this);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        setPwdLayout = (RelativeLayout) findViewById(R.id.rl_set_pwd);
        getPwdLayout = (RelativeLayout) findViewById(R.id.rl_get_pwd);
        updatePwdLayout = (RelativeLayout) findViewById(R.id.rl_update_pwd);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_update_pwd) {//修改交易密码
            PwdCheckActivity.start(this, PwdCheckType.verificationPsw);
        } else if (id == R.id.rl_get_pwd) {//找回交易密码
            PhoneVerificationActivity.start(this, VerificationType.RetrievePsw, secureInfo);
        } else if (id == R.id.rl_set_pwd) {//设置交易密码
            SetPayPwdActivity.start(this);
        }
    }

    private void loadSecureInfo() {
        HttpManager.getAccountInfo(context, userId, thirdToken, new OkHttpModelCallBack<AccountInfoModel>() {
            @Override
            public void onSuccess(AccountInfoModel secureInfoModel) {
                DialogDisplay.getInstance().dialogCloseLoading(SecureSettingActivity.this);
                if (secureInfoModel == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else if (secureInfoModel.isSuccess()) {
                    secureInfo = secureInfoModel;
                    // Only the value 1 counts as having a trade password. Any other value shows
                    // the set row alone.
                    if (secureInfoModel.isHasTranPwd == 1) {//已经设置了交易密码
                        setPwdLayout.setVisibility(View.GONE);
                        getPwdLayout.setVisibility(View.VISIBLE);
                        updatePwdLayout.setVisibility(View.VISIBLE);
                    } else {
                        setPwdLayout.setVisibility(View.VISIBLE);
                        getPwdLayout.setVisibility(View.GONE);
                        updatePwdLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToast(context, secureInfoModel.respmsg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                DialogDisplay.getInstance().dialogCloseLoading(SecureSettingActivity.this);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }
        });
    }

    /**
     * Reloading on every onStart means the rows update when the user returns from setting or
     * changing the password.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadSecureInfo();
    }

    /**
     * Issues the same request as onStart without opening a loading dialog first, for callers
     * outside this screen.
     */
    public void refresh() {
        loadSecureInfo();
    }
}
