/*
 * First step of adding a bank card. The typed card number is checked locally with
 * StringUtil.checkBankCard, then sent to the server through getCardAuthInfo. A successful lookup
 * passes its fields on to AddCardSecondActivity. A separate link opens the supported bank list.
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
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.CardAuthInfo;

public class AddCardFirstActivity extends BaseActivity {

    private ClearEditText cardNumInput;
    private Button nextButton;
    private TextView supportBankText;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, AddCardFirstActivity.class));
    }


    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_add_card_first;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        cardNumInput = (ClearEditText) findViewById(R.id.cet_bankCardNum);
        nextButton = (Button) findViewById(R.id.btn_next);
        supportBankText = (TextView) findViewById(R.id.tv_support);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        nextButton.setOnClickListener(this);
        supportBankText.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("添加银行卡");
        // The keyboard is raised for the card number field as soon as the screen opens.
        KeyboardUtil.popInputMethod(cardNumInput);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_next) {
            submitCardNum();
        } else if (id == R.id.tv_support) {
            SupportBankCardActivity.start(this);
        }
    }

    private void submitCardNum() {
        // Trimming stops leading or trailing spaces from failing the card check.
        String num = cardNumInput.getText().toString().trim();
        // An invalid number stops here, before any dialog or request, with only a toast shown.
        if (!StringUtil.checkBankCard(num)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_w_card_num_error));
            return;
        }
        // The loading dialog has an empty message and is closed in both callbacks.
        DialogDisplay.getInstance().dialogLoading(context, "", this);
        HttpManager.getCardAuthInfo(context, userId, thirdToken, num, new OkHttpModelCallBack<CardAuthInfo>() {
            @Override
            public void onSuccess(CardAuthInfo result) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                // A null model gets the same network error text as onFail.
                if (result == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                } else if (result.isSuccess()) {
                    // Six result fields are forwarded in this order: realName, bankName,
                    // identityNo, bankCardNo, isAuthentication, bankNo. This activity is not
                    // finished, so going back returns here.
                    AddCardSecondActivity.start(AddCardFirstActivity.this, result.realName, result.bankName, result.identityNo, result.bankCardNo, result.isAuthentication, result.bankNo);
                } else {
                    // A non-success response shows the server's respmsg, and the user stays on
                    // this step to retry.
                    ToastUtil.showToast(context, result.respmsg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                // errMsg is ignored, and a fixed network error string is shown.
                ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));

            }
        });
    }
}
