/*
 * Shows the user's wallet summary and opens its sub-screens. launch passes userId and thirdToken
 * as extras. initView binds the views and initListener routes their clicks to onClick, while
 * initData sets the title and opens a loading dialog. Each onStart calls refresh, which requests
 * the wallet info; the callback closes the dialog, fills in the balance, card count and frozen
 * amount, and caches isHasPwd, mobileNo and freezeExist in SPManager. The phone-verification
 * screen later reads mobileNo back from that cache.
 */
package com.velnetor.ewalletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.http.HttpManager;
import com.velnetor.ewalletlib.http.model.WalletInfoModel;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.TitleBar;

public class MyeWalletActivity extends BaseActivity {
    private TitleBar walletTitleBar;
    TextView          cardNumText;
    TextView          balanceText;
    TextView          freezeText;
    private LinearLayout rechargeLayout;
    private LinearLayout depositLayout;
    LinearLayout      freezeLayout;
    private RelativeLayout accountInfoLayout;
    private RelativeLayout bankLayout;
    private RelativeLayout tradeDetailLayout;
    private RelativeLayout secureSettingLayout;

    /**
     * 启动Activity
     *
     * @param activity
     */
    public static void launch(Activity activity, String userId, String thirdToken) {
        // Both values travel as String extras under the keys userId and thirdToken, and the screen
        // is started from the caller's Activity, so it opens in the caller's task.
        Intent intent = new Intent(activity, MyeWalletActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("thirdToken", thirdToken);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Sends the wallet-info request with the current userId and thirdToken. Both callbacks close
     * the loading dialog first, so the dialog opened in initData is dismissed however the first
     * request ends.
     */
    private void loadWalletInfo() {
        HttpManager.getMyWalletInfo(context, userId, thirdToken, new OkHttpModelCallBack<WalletInfoModel>() {
            @Override
            public void onFail(String errorMessage) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }

            @Override
            public void onSuccess(WalletInfoModel walletInfo) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                // A null model and an unsuccessful response are reported differently: null gets
                // the generic network-error toast, and a non-success response shows the server's
                // respmsg.
                if (walletInfo == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else if (walletInfo.isSuccess()) {
                    // Stored as an int under isHasPwd and rewritten on every successful load.
                    SPManager.getInstance().putInt(context, "isHasPwd", walletInfo.isHasTranPwd);
                    // An empty balance is shown as ¥ 0.00. Any other value is shown as the server
                    // sent it, with no reformatting, so 12.5 appears as ¥ 12.5.
                    if (StringUtil.isEmpty(walletInfo.balance)) {
                        balanceText.setText("¥ 0.00");
                    } else {
                        balanceText.setText("¥ "+walletInfo.balance);
                    }
                    // For example, a userCardCount of 3 is shown as 3张.
                    cardNumText.setText(walletInfo.userCardCount + "张");

                    // The key is only overwritten when the response carries a number, so an empty
                    // value keeps the number cached by an earlier load. PhoneVerificationActivity
                    // falls back to this key in the RetrievePsw flow.
                    if (StringUtil.isNotEmpty(walletInfo.mobileNo)) {
                        SPManager.getInstance().putString(context, "mobileNo", walletInfo.mobileNo);
                    }
                    /**
                     * 是否有冻结账户
                     */
                    SPManager.getInstance().putBoolean(MyeWalletActivity.this, "freezeExist", walletInfo.freezeExist);
                    // The frozen row is shown only when freezeExist is true, with freezeBlance
                    // prefixed by ¥. Otherwise it is set to GONE so it takes no space in the
                    // layout.
                    if (walletInfo.freezeExist) {
                        freezeLayout.setVisibility(View.VISIBLE);
                        freezeText.setText("¥ "+walletInfo.freezeBlance);
                    } else {
                        freezeLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToast(context, walletInfo.respmsg);
                }
            }
        });
    }


    /**
     * refresh opens no loading dialog of its own; the only dialog is the one opened in initData.
     */
    public void refresh() {
        loadWalletInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_activity_my_wallet;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        walletTitleBar.setTitle(getString(R.string.my_wallet_title));
        // This dialog is closed by the callbacks of loadWalletInfo, which onStart triggers.
        DialogDisplay.getInstance().dialogLoading(context, "加载中...", this);
    }

    @Override
    public void initListener() {
        // Needs initView to have assigned these fields first. Every listener is this activity, so
        // each click is dispatched by view id in onClick.
        walletTitleBar.getIvBack().setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
        accountInfoLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        tradeDetailLayout.setOnClickListener(this);
        secureSettingLayout.setOnClickListener(this);
    }

    @Override
    public void initView() {
        walletTitleBar = (TitleBar) findViewById(R.id.titleBar);

        rechargeLayout = (LinearLayout) findViewById(R.id.ll_wallet_recharge);
        depositLayout = (LinearLayout) findViewById(R.id.ll_getDeposit);
        freezeLayout = (LinearLayout) findViewById(R.id.ll_my_freeze);
        accountInfoLayout = (RelativeLayout) findViewById(R.id.rl_accountInfo);
        bankLayout = (RelativeLayout) findViewById(R.id.rl_mybank);
        tradeDetailLayout = (RelativeLayout) findViewById(R.id.rl_tradeDetail);
        secureSettingLayout = (RelativeLayout) findViewById(R.id.rl_secureSetting);

        cardNumText = (TextView) findViewById(R.id.tv_cardNum);
        balanceText = (TextView) findViewById(R.id.tv_change);
        freezeText = (TextView) findViewById(R.id.tv_freeze);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Recharge only shows a long toast; every other row opens its own screen from this
        // activity.
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.ll_wallet_recharge) {
            ToastUtil.showLongToast(this, getString(R.string.feature_is_not_yet_available));
        } else if (i == R.id.ll_getDeposit) {
            GetDepositActivity.start(this);
        } else if (i == R.id.rl_accountInfo) {
            AccountInfoActivity.start(this);
        } else if (i == R.id.rl_mybank) {
            BankSettingActivity.start(this);
        } else if (i == R.id.rl_tradeDetail) {
            TradeHistoryActivity.start(this);
        } else if (i == R.id.rl_secureSetting) {
            SecureSettingActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The token is blanked after super.onDestroy. Requests already issued received the token
        // as an argument value, so they keep the old one.
        thirdToken = "";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from any screen opened in onClick reloads the
        // balance, card count and frozen state.
        refresh();
    }
}
