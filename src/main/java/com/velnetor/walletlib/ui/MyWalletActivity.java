/*
 * Wallet home screen. It shows the user name passed in at launch, then the balance and the bound
 * card count, which are fetched from the server each time the screen starts. initData opens a
 * loading dialog, and refresh, run from onStart, closes it in both callbacks. A successful fetch
 * also stores isHasPwd in SPManager, and SecureSettingActivity reads that value to choose which
 * password rows to show. The four menu rows open the deposit, account info, add card and security
 * screens.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.WalletBalanceResult;

/**
 * 个人钱包首页：余额、银行卡数量，进入提现、账户信息、添加银行卡、安全设置
 */
public class MyWalletActivity extends BaseActivity {

    private TextView userNameText;
    private TextView balanceText;
    private TextView cardNumText;

    /**
     * Packs the four values into the launch intent under the keys userId, thirdToken, userName and
     * userIcon. Of these, initData here reads only userName from its bundle.
     */
    public static void start(Activity activity, String userId, String thirdToken, String userName, String userIcon) {
        Intent intent = new Intent(activity, MyWalletActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("thirdToken", thirdToken);
        bundle.putString("userName", userName);
        bundle.putString("userIcon", userIcon);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_my_wallet;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        userNameText = (TextView) findViewById(R.id.tv_userName);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        cardNumText = (TextView) findViewById(R.id.tv_cardNum);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        findViewById(R.id.rl_getDeposit).setOnClickListener(this);
        findViewById(R.id.rl_accountInfo).setOnClickListener(this);
        findViewById(R.id.rl_addCard).setOnClickListener(this);
        findViewById(R.id.rl_secureSetting).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle("我的钱包");
        // With a null bundle the name is simply not set.
        if (bundle != null) {
            userNameText.setText(bundle.getString("userName"));
        }
        // Stays open until one of the refresh callbacks calls dialogCloseLoading.
        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_w_loading), this);
    }

    /**
     * 重新加载余额（提现成功后也会调用）
     */
    public void refresh() {
        // Uses the userId and thirdToken fields, so they must hold values by the time onStart
        // runs.
        HttpManager.getWalletBalance(context, userId, thirdToken, new OkHttpModelCallBack<WalletBalanceResult>() {
            @Override
            public void onSuccess(WalletBalanceResult result) {
                // Every outcome closes the loading dialog first: a null result, a server error or
                // a network failure.
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (result == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                } else if (result.isSuccess()) {
                    // Saved even though this screen does not read it. SecureSettingActivity treats
                    // a stored 0 as no password and any other value as having one.
                    SPManager.getInstance().putInt(context, "isHasPwd", result.isHasPwd);
                    // An empty balance shows as 0.00. Otherwise the server string is shown as
                    // sent, e.g. 12.5 stays 12.5.
                    balanceText.setText(StringUtil.isEmpty(result.balance) ? "0.00" : result.balance);
                    // The count followed by the unit 张, e.g. 2 shows as 2张.
                    cardNumText.setText(result.userCardCount + "张");
                } else {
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
        // Matches the back button that initListener registered through titleBar.getIvBack().
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_getDeposit) {
            GetDepositActivity.start(this);
        } else if (id == R.id.rl_accountInfo) {
            AccountInfoActivity.start(this);
        } else if (id == R.id.rl_addCard) {
            AddCardFirstActivity.start(this);
        } else if (id == R.id.rl_secureSetting) {
            SecureSettingActivity.start(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 每次回到首页都刷新余额
        refresh();
    }
}
