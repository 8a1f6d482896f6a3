/*
 * Lets the user enter a bank card number, checks it locally, then queries the server for the
 * card's details and opens one of two follow-up screens depending on whether the account is
 * already authenticated. The number flows from cardNoInput through onClick to queryBankCard, and
 * the returned BankCardAuthModel is handed on as the "resultObj" extra. When either follow-up
 * screen reports RESULT_OK, this screen closes as well.
 */
package com.velnetor.rplib.ui2;

import android.content.Intent;
import android.text.InputType;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.rplib.R;
import com.velnetor.rplib.http.HttpManager;
import com.velnetor.rplib.http.model.BankCardAuthModel;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.floattextview.FloatingLabelTextView;

public class AddCardActivity extends BaseActivity {

    private TextView tipText;
    private FloatingLabelTextView cardNoInput;
    private TextView supportBanksView;
    private Button nextButton;


    @Override
    public int getLayoutId() {
        return R.layout.jrmf_rp_activity_add_card;
    }

    @Override
    public void initView() {
        tipText = (TextView) findViewById(R.id.tv_tips);
        cardNoInput = (FloatingLabelTextView) findViewById(R.id.ftv_cardno);
        supportBanksView = (TextView) findViewById(R.id.tv_support_banks);
        nextButton = (Button) findViewById(R.id.btn_next_step1);

        // The "realname" extra, when present and non-empty, replaces the XXX placeholder in the
        // tip.
        String realname = getIntent().getStringExtra("realname");
        if (realname != null && realname.length() > 0) {
            tipText.setText("请用XXX名下银行储蓄卡".replace("XXX", realname));
        } else {
            tipText.setText("请用XXX名下银行储蓄卡");
        }
        // Numeric input plus the popped keyboard lets the user start typing the card number at
        // once.
        cardNoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        KeyboardUtil.popInputMethod(cardNoInput.getEditText());
    }

    @Override
    public void initListener() {
        supportBanksView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        actionBarView.getIvBack().setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view id; the next button checks for an empty number first, then
     * the card-number format, and only then calls the server.
     */
    @Override
    public void onClick(int id) {
        if (id == R.id.tv_support_banks) {
            startActivity(new Intent(this, BankCardListActivity.class));
        } else if (id == R.id.btn_next_step1) {
            String cardNum = cardNoInput.getText().toString();
            if (StringUtil.isEmpty(cardNum)) {
                ToastUtil.showToast(this, getString(R.string.card_num_empty));
            } else if (!StringUtil.checkBankCard(cardNum)) {
                ToastUtil.showToast(this, getString(R.string.card_num_error));
            } else {
                queryBankCard();
            }
        } else if (id == R.id.iv_back) {
            finish();
        }

    }

    private void queryBankCard() {
        String bankcardNo = cardNoInput.getText().toString();
        if (bankcardNo == null || bankcardNo.isEmpty() || bankcardNo.length() == 0) {
            ToastUtil.showToast(AddCardActivity.this, "请输入正确银行卡号");
            return;
        }
        // The loading dialog is closed in both onSuccess and onFail, so it is dismissed whichever
        // way the request ends.
        DialogDisplay.getInstance().dialogLoading(this, "加载中...", this);
        HttpManager.queryBankCardInfo(context, userid, thirdToken, bankcardNo, new OkHttpModelCallBack<BankCardAuthModel>() {
            @Override
            public void onSuccess(BankCardAuthModel bankCardAuthModel) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (bankCardAuthModel.isSuccess()) {
                    // Only an explicit "0" goes to the first-step screen with request code 261;
                    // null or any other value goes to the second-step screen with 260.
                    if (bankCardAuthModel.isAuthentication != null && bankCardAuthModel.isAuthentication.equals("0")) {
                        startActivityForResult(new Intent(AddCardActivity.this, AddCardFirsstActivity.class)
                                .putExtra("resultObj", bankCardAuthModel), 261);
                    } else {
                        startActivityForResult(new Intent(AddCardActivity.this, AddCardSecondActivity.class)
                                .putExtra("resultObj", bankCardAuthModel), 260);
                    }
                } else {
                    // A server-side rejection shows the server's own message, while a network
                    // failure shows a generic string.
                    ToastUtil.showToast(AddCardActivity.this, bankCardAuthModel.respmsg);
                }
            }

            @Override
            public void onFail(String exceptionMsg) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.network_error));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK, so a completed flow in either child screen also removes
        // this entry screen; a cancelled child leaves it open.
        if ((requestCode == 260 || requestCode == 261) && resultCode == -1) {
            finish();
        }
    }

}
