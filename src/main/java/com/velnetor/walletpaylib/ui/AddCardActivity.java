/*
 * First step of adding a bank card. The user types a card number, which is checked locally and
 * then sent to HttpManager.verifyBankInfo with the shared userToken. On success, the returned
 * holder and bank details go to AddCardSecondActivity; a failed status or a network error shows a
 * toast and the user stays on this page. BaseActivity.onCreate calls initView, initListener and
 * initData in that order, so the views are bound before listeners are attached and the title is
 * set.
 */
package com.velnetor.walletpaylib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.http.HttpManager;
import com.velnetor.walletpaylib.model.CardInfoModel;
import com.velnetor.walletpaylib.widget.TitleBar;

/**
 * 添加银行卡第一步
 */

public class AddCardActivity extends BaseActivity {

    private TitleBar titleBar;
    private TextView supportView;
    private Button nextButton;
    private ClearEditText cardNumberInput;

    public static void start(Activity context) {
        Intent intent = new Intent(context, AddCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_wp_activity_add_card;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.actionbar);
        supportView = (TextView) findViewById(R.id.tv_support);
        nextButton = (Button) findViewById(R.id.btn_next);
        cardNumberInput = (ClearEditText) findViewById(R.id.cet_bankCardNum);
        // Opens the soft keyboard on the card field as soon as it is bound, so the user can type
        // straight away.
        KeyboardUtil.popInputMethod(cardNumberInput);
    }

    @Override
    public void initListener() {
        // All three views share this activity's onClick, which dispatches on the clicked view's
        // id.
        titleBar.getIvBack().setOnClickListener(this);
        supportView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("添加银行卡");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_support) { // 支持的银行卡列表
            BankCardListActivity.start(context);
        } else if (id == R.id.btn_next) { // 下一步
            submitCardNumber();
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 提交银行卡卡号
     */
    private void submitCardNumber() {
        // Despite its name, this holds the full card number typed by the user.
        String bankCode = cardNumberInput.getText().toString();
        // Invalid input is rejected here, before any loading dialog or network call starts.
        if (!StringUtil.checkBankCard(bankCode)) {
            ToastUtil.showToast(this, "请输入正确的银行卡号");
            return;
        }
        // The loading dialog is closed in both callbacks below, so every request path dismisses
        // it.
        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_wp_loading));
        HttpManager.verifyBankInfo(context, userToken, bankCode, new OkHttpModelCallBack<CardInfoModel>() {
            @Override
            public void onSuccess(CardInfoModel result) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                // A status other than "0000" shows the server's message and keeps the user on this
                // page.
                if (!result.isSuc()) {
                    ToastUtil.showToast(context, result.respmsg);
                } else {
                    // The argument order matches AddCardSecondActivity.start, so bankName becomes
                    // its bankCardName and is stored under the key "cardName".
                    AddCardSecondActivity.start(context, result.realName, result.bankName, result.identityNo, result.bankCardNo, result.isAuthentication, result.bankNo);
                }
            }

            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                // The callback's error text is ignored and a generic network message is shown
                // instead.
                ToastUtil.showToast(context, context.getString(R.string.jrmf_wp_network_error));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this step when a result for request code 260 or 261 comes back with RESULT_OK.
        if ((requestCode == 260 || requestCode == 261) && resultCode == RESULT_OK) {
            this.finish();
        }
    }
}
