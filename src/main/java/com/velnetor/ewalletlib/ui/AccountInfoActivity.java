/*
 * Shows the signed-in user's account details and routes the single action button to either binding
 * a phone or changing it. Each time the screen starts it fetches the account through HttpManager
 * and shows a loading dialog until the callback arrives. The callback fills the name, the
 * registration number and the masked phone. The loaded model is kept in account, and onClick reads
 * it to choose where the button leads, so the button does nothing until a fetch has succeeded.
 */
package com.velnetor.ewalletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.constants.VerificationType;
import com.velnetor.ewalletlib.http.HttpManager;
import com.velnetor.ewalletlib.http.model.AccountInfoModel;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.TitleBar;

public class AccountInfoActivity extends BaseActivity {


    TextView nameText;
    TextView idCardNumText;
    TextView phoneText;
    Button confirmButton;

    /**
     * Holds the last successful response; it stays null after a failure, which keeps the confirm
     * button inert.
     */
    AccountInfoModel account;

    public static void start(Activity context) {
        Intent intent = new Intent(context, AccountInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both callbacks close the loading dialog first. A null model is treated like a network
     * failure and leaves the views and account as they were. An empty name or registration field
     * keeps whatever text the view already had.
     */
    private void requestAccountInfo() {
        DialogDisplay.getInstance().dialogLoading(AccountInfoActivity.this, "加载中...", this);
        HttpManager.getAccountInfo(context, userId, thirdToken, new OkHttpModelCallBack<AccountInfoModel>() {
            @Override
            public void onFail(String e) {
                DialogDisplay.getInstance().dialogCloseLoading(AccountInfoActivity.this);
                ToastUtil.showToast(context, getString(R.string.account_net_error));

            }

            @Override
            public void onSuccess(AccountInfoModel account) {
                DialogDisplay.getInstance().dialogCloseLoading(AccountInfoActivity.this);
                if (account == null) {
                    ToastUtil.showToast(context, getString(R.string.account_net_error));
                    return;
                }
                AccountInfoActivity.this.account = account;

                if (!StringUtil.isEmpty(account.businessName)) {
                    nameText.setText(account.businessName);
                }

                if (!StringUtil.isEmpty(account.registrationNo)) {
                    idCardNumText.setText(account.registrationNo);
                }

                // The button label follows the phone state so it matches the branch onClick takes:
                // a masked number and "revise" when a phone exists, "unbounded" and "bind"
                // otherwise.
                if (!StringUtil.isEmpty(account.mobileNo)) {
                    phoneText.setText(StringUtil.phoneNumReplace(account.mobileNo));
                    phoneText.setTextColor(getResources().getColor(R.color.color_535353));
                    confirmButton.setText(getString(R.string.revise_phone));
                } else {
                    phoneText.setText(getString(R.string.unbounded));
                    confirmButton.setText(getString(R.string.bind_phone));
                }


            }
        });
    }

    public void refresh() {
        requestAccountInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_activity_account_info;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.account_info_title));
        // Default label until the first response decides between bind and revise.
        confirmButton.setText(getString(R.string.bind_phone));
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        nameText = (TextView) findViewById(R.id.tv_name);
        idCardNumText = (TextView) findViewById(R.id.tv_idCardNum);
        phoneText = (TextView) findViewById(R.id.tv_idphone);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_confirm) {
            if (account == null) {
                return;
            }
            // With no phone on file the user is sent to set a pay password first; otherwise phone
            // verification opens in ModifyPhone mode with the loaded account.
            if (StringUtil.isEmpty(account.mobileNo)) {
                SetPayPwdActivity.start(AccountInfoActivity.this);
            } else {
                PhoneVerificationActivity.start(this, VerificationType.ModifyPhone, account);
            }
        }
    }


    /**
     * Reloading in onStart rather than in initData means the details are fetched again whenever
     * the screen becomes visible, so changes made in the screens launched from onClick appear on
     * return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refresh();
    }
}
