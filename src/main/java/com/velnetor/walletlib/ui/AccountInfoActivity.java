/*
 * Shows the user's real name and ID number, masked, after fetching them from the server when the
 * screen opens. It then drives one confirm button from the result. initData calls loadAccountInfo,
 * whose callback fills both text views and sets hasAuthInfo. onClick reads that flag to choose
 * between identity authentication and the payment password screens. titleBar, context, userId and
 * thirdToken are not declared here and come from BaseActivity.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.AccountInfoResult;

public class AccountInfoActivity extends BaseActivity {
    Button confirmButton;
    TextView nameText, idCardText;

    /**
     * Decides what btn_confirm does. It becomes true only when name and ID are present but not
     * authenticated, or when showAccountInfo runs. The authenticated branch leaves it and the
     * button as they were.
     */
    boolean hasAuthInfo = false;

    /**
     * Launches the screen with no extras, so all data comes from loadAccountInfo.
     */
    public static void start(Activity context) {
        context.startActivity(new Intent(context, AccountInfoActivity.class));
    }


    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_account_info;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        nameText = (TextView) findViewById(R.id.tv_name);
        idCardText = (TextView) findViewById(R.id.tv_idCardNum);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.jrmf_w_account_info_title));
        // The title is set before the request so it shows while the loading dialog is up.
        loadAccountInfo();
    }

    private void loadAccountInfo() {
        // The loading dialog is closed in both onSuccess and onFail, so every response path
        // dismisses it.
        DialogDisplay.getInstance().dialogLoading(this, "加载中...", this);
        HttpManager.getAccountInfo(context, userId, thirdToken, new OkHttpModelCallBack<AccountInfoResult>() {
            @Override
            public void onSuccess(AccountInfoResult result) {
                DialogDisplay.getInstance().dialogCloseLoading(AccountInfoActivity.this);
                // A null model is reported with the same network error text as onFail.
                if (result == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_account_net_error));
                } else if (result.isSuccess()) {
                    // Authenticated users only get masked values. The button's visibility and text
                    // are not touched here.
                    if (result.isAuthentication == 1) {
                        nameText.setText(StringUtil.nameReplace(result.realName));
                        idCardText.setText(StringUtil.idCardReplace(result.identityNo));
                    } else if (StringUtil.isNotEmpty(result.realName) && StringUtil.isNotEmpty(result.identityNo)
                            && !"null".equals(result.realName) && !"null".equals(result.identityNo)) {

                        nameText.setText(StringUtil.nameReplace(result.realName));
                        idCardText.setText(StringUtil.idCardReplace(result.identityNo));

                        // Partial info exists, so the button is relabeled for updating and
                        // hasAuthInfo routes a tap to the password flow.
                        confirmButton.setVisibility(View.VISIBLE);
                        confirmButton.setText(getString(R.string.jrmf_w_update_user_info));
                        hasAuthInfo = true;
                    } else {

                        // No usable info: both fields show the not-authenticated placeholder, and
                        // the button leads to identity authentication.
                        confirmButton.setVisibility(View.VISIBLE);
                        confirmButton.setText(getString(R.string.jrmf_w_set_user_info));
                        nameText.setText(getString(R.string.jrmf_w_no_authen));
                        idCardText.setText(getString(R.string.jrmf_w_no_authen));
                        hasAuthInfo = false;
                    }
                } else {
                    // A non-success response shows the server's respmsg as a toast.
                    ToastUtil.showToast(context, result.respmsg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                // errMsg is ignored, and a fixed network error string is shown instead.
                DialogDisplay.getInstance().dialogCloseLoading(AccountInfoActivity.this);
                ToastUtil.showToast(context, getString(R.string.jrmf_w_account_net_error));
            }
        });
    }

    /**
     * Writes the values exactly as passed, without the nameReplace and idCardReplace masking the
     * load path applies. It then leaves the button in the same state as the partial-info branch.
     */
    public void showAccountInfo(String realName, String identityNum) {
        nameText.setText(realName);
        idCardText.setText(identityNum);

        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(getString(R.string.jrmf_w_update_user_info));
        hasAuthInfo = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_confirm) {
            // The true state sends the tap to the payment password routes, and the false state
            // sends it to identity authentication.
            if (hasAuthInfo) {
                onConfirmPayPwd();
            } else {
                goToIdentityAuth();
            }
        }
    }

    private void onConfirmPayPwd() {
        // The default -1 means a missing key is treated like a set password. Only a stored 0 opens
        // SetPayPwdActivity; -1, 1 or any other value opens PwdCheckActivity.
        int isHasPwd = SPManager.getInstance().getInt(context, "isHasPwd", -1);
        if (isHasPwd == 0) {
            //第一次设密码
            SetPayPwdActivity.startWithFrom(context, 1);
        } else {
            //重置密码
            PwdCheckActivity.start(this, 1);
        }
    }

    private void goToIdentityAuth() {
        // Opens identity authentication with argument 1, and this screen stays open underneath.
        IdentityAuthenActivity.start(this, 1);
    }
}
