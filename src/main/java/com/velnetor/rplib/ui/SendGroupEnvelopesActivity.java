/*
 * Lets a user put money into a group red packet and pay for it from their balance. onCreate reads
 * the caller's extras and starts loadWalletInfo, which fills hasPwd and balance. Tapping put-in
 * runs putIn, which checks the amount and the count and then places the order. The reply is stored
 * in payInfo, and showPayPanel replaces the button with the password view. When the password input
 * is complete, setPwd runs if hasPwd is not 1, and on success it sets hasPwd to 1 and shows the
 * panel again; otherwise pay runs, and on success it returns an EnvelopeBean with RESULT_OK and
 * finishes. Loading dialogs report cancellation to onCancel.
 */
package com.velnetor.rplib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetor.rplib.R;
import com.velnetor.rplib.bean.EnvelopeBean;
import com.velnetor.rplib.http.HttpManager;
import com.velnetor.rplib.http.model.BaseModel;
import com.velnetor.rplib.http.model.RpPayInfoModel;
import com.velnetor.rplib.http.model.WalletInfoModel;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.fragment.LoadingDialogFragment;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.http.OkHttpWork;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.NoDoubleClickUtils;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.tools.view.passwordview.GridPasswordView;

/**
 * 发群红包：填写总金额、个数和留言，下单后用零钱和支付密码支付；
 * 第一次支付时先设置支付密码。支付成功后带着红包信息返回。
 */
public class SendGroupEnvelopesActivity extends FragmentActivity implements View.OnClickListener, LoadingDialogFragment.LoadingDialogListener {

    private TitleBar titleBar;
    private ClearEditText amountInput;
    private ClearEditText numberInput;
    private ClearEditText summaryInput;
    private TextView amountView;
    private Button putInButton;
    private LinearLayout payLayout;
    private TextView payTipsView;
    private GridPasswordView passwordView;

    private String groupId;
    private String userId;
    private String userName;
    private String userIcon;
    private int groupNumber;

    /**
     * -1 until the wallet loads, 1 when a password exists, and any other value means there is
     * none. putIn refuses to place an order while this is negative.
     */
    private int hasPwd = -1;// 是否设置了支付密码，-1 未知
    /**
     * Shown in the pay tips; it stays "0.00" when the wallet request fails.
     */
    private String balance = "0.00";
    /**
     * Null until an order succeeds. putIn sets it just before the first call to showPayPanel, and
     * pay reads envelopeId and token_id from it.
     */
    private RpPayInfoModel payInfo;// 下单结果
    /**
     * Kept so the result carries the message that was actually sent, including the default one.
     */
    private String summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jrmf_rp_activity_send_group_envelopes);
        titleBar = (TitleBar) findViewById(R.id.actionbar);
        amountInput = (ClearEditText) findViewById(R.id.cet_amount);
        numberInput = (ClearEditText) findViewById(R.id.cet_number);
        summaryInput = (ClearEditText) findViewById(R.id.cet_summary);
        amountView = (TextView) findViewById(R.id.tv_amount);
        putInButton = (Button) findViewById(R.id.btn_putin);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        payTipsView = (TextView) findViewById(R.id.tv_pay_tips);
        passwordView = (GridPasswordView) findViewById(R.id.gpv_pswd);

        titleBar.setTitle(getString(R.string.jrmf_rp_send_title));
        titleBar.getIvBack().setOnClickListener(this);
        putInButton.setOnClickListener(this);
        // Copies every edit of the amount into the amount label, formatted by formatMoney.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                amountView.setText("¥" + StringUtil.formatMoney(s.toString()));
            }
        });
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                KeyboardUtil.hideKeyboard(SendGroupEnvelopesActivity.this);
                if (hasPwd == 1) {
                    pay(psw);
                } else {
                    setPwd(psw);
                }
            }
        });

        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        userIcon = intent.getStringExtra("userIcon");
        // Defaults to 0 when the extra is absent, and 0 means the count is not capped by group
        // size.
        groupNumber = intent.getIntExtra("groupNumber", 0);
        // Started at once, so hasPwd is usually known before the user taps put-in.
        loadWalletInfo();
    }

    private void loadWalletInfo() {
        HttpManager.getRedInfo(this, userId, new OkHttpModelCallBack<WalletInfoModel>() {
            @Override
            public void onSuccess(WalletInfoModel model) {
                // A non-success reply leaves hasPwd unchanged, so while it is still -1, putIn
                // keeps asking for a reload.
                if (model.isSuccess()) {
                    hasPwd = model.hasPwd;
                    balance = model.balance;
                }
            }

            @Override
            public void onFail(String error) {
                // On failure hasPwd stays as it was, so a later putIn retries the load.
                ToastUtil.showToast(SendGroupEnvelopesActivity.this, getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_putin) {
            // Quick repeated taps are dropped before any checks, so a single tap sequence does not
            // place two orders.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                putIn();
            }
        }
    }

    /**
     * 塞钱进红包：检查金额和个数后下单
     */
    private void putIn() {
        String amount = amountInput.getText().toString().trim();
        String number = numberInput.getText().toString().trim();
        // Empty input, or a parsed value of 0 or less, stops here.
        if (StringUtil.isEmpty(amount) || StringUtil.string2double(amount) <= 0) {
            ToastUtil.showToast(this, getString(R.string.jrmf_rp_input_amount));
            return;
        }
        // The count goes through the double parser and is then truncated, so "3.7" becomes 3.
        int count = (int) StringUtil.string2double(number);
        if (count < 1) {
            ToastUtil.showToast(this, getString(R.string.jrmf_rp_input_number));
            return;
        }
        // Checked only when the caller gave a group size. Example: groupNumber 5 refuses a count
        // of 6, while groupNumber 0 allows any count.
        if (groupNumber > 0 && count > groupNumber) {
            ToastUtil.showToast(this, getString(R.string.jrmf_rp_number_over));
            return;
        }
        // 每个红包至少 0.01 元
        if (StringUtil.string2double(amount) < count * 0.01) {
            ToastUtil.showToast(this, getString(R.string.jrmf_rp_amount_low));
            return;
        }
        // Ordering waits until the password state is known, because the panel and the input
        // handler both branch on it. The reload starts here, and the user has to tap again.
        if (hasPwd < 0) {
            // 钱包信息还没取到
            ToastUtil.showToast(this, getString(R.string.network_error));
            loadWalletInfo();
            return;
        }
        // Stored in a field so that pay can put it into the result.
        summary = summaryInput.getText().toString().trim();
        if (StringUtil.isEmpty(summary)) {
            summary = getString(R.string.jrmf_rp_default_summary);
        }
        KeyboardUtil.hideKeyboard(this);
        // Passing this as the listener means that cancelling the loading dialog reaches onCancel.
        DialogDisplay.getInstance().dialogLoading(this, getString(R.string.jrmf_rp_loading), this);
        // The amount is sent after formatMoney, while the checks above used the raw text.
        HttpManager.sendGroupEnvelope(this, userId, userName, userIcon, groupId, StringUtil.formatMoney(amount), count, summary,
                new OkHttpModelCallBack<RpPayInfoModel>() {
                    @Override
                    public void onSuccess(RpPayInfoModel model) {
                        DialogDisplay.getInstance().dialogCloseLoading(SendGroupEnvelopesActivity.this);
                        if (model.isSuccess()) {
                            // Stored before the panel is shown, because pay reads envelopeId and
                            // token_id from it.
                            payInfo = model;
                            showPayPanel();
                        } else {
                            ToastUtil.showToast(SendGroupEnvelopesActivity.this, model.respmsg);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        DialogDisplay.getInstance().dialogCloseLoading(SendGroupEnvelopesActivity.this);
                        ToastUtil.showToast(SendGroupEnvelopesActivity.this, getString(R.string.network_error));
                    }
                });
    }

    /**
     * 显示支付面板：未设置密码时先设置
     */
    private void showPayPanel() {
        // Hiding the put-in button means no second order can be placed from this screen.
        payLayout.setVisibility(View.VISIBLE);
        putInButton.setVisibility(View.GONE);
        // Clears any leftover digits first; for example, after setPwd succeeds, the new password
        // just typed is wiped before the payment password is entered.
        passwordView.clearPassword();
        if (hasPwd == 1) {
            // The tips string is formatted with balance, which is either the value from
            // loadWalletInfo or "0.00".
            payTipsView.setText(String.format(getString(R.string.jrmf_rp_pay_tips), balance));
        } else {
            payTipsView.setText(getString(R.string.jrmf_rp_set_pwd_tips));
        }
        // Opens the keyboard on the password field so the user can type straight away.
        KeyboardUtil.popInputMethod(passwordView.getEditText());
    }

    private void setPwd(String pwd) {
        // Reached only when hasPwd is not 1; the plain password goes to HttpManager, which
        // encrypts it.
        DialogDisplay.getInstance().dialogLoading(this, getString(R.string.jrmf_rp_loading), this);
        HttpManager.setTranPwd(this, userId, pwd, new OkHttpModelCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                DialogDisplay.getInstance().dialogCloseLoading(SendGroupEnvelopesActivity.this);
                if (model.isSuccess()) {
                    // Setting this to 1 sends the next completed input to pay instead of setPwd.
                    hasPwd = 1;
                    ToastUtil.showToast(SendGroupEnvelopesActivity.this, getString(R.string.jrmf_rp_set_pwd_suc));
                    // Showing the panel again clears the input and switches the tips to the
                    // payment prompt with the balance.
                    showPayPanel();
                } else {
                    // The input is cleared for another try; hasPwd is unchanged, so the next input
                    // still tries to set a password.
                    passwordView.clearPassword();
                    ToastUtil.showToast(SendGroupEnvelopesActivity.this, model.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(SendGroupEnvelopesActivity.this);
                passwordView.clearPassword();
                ToastUtil.showToast(SendGroupEnvelopesActivity.this, getString(R.string.network_error));
            }
        });
    }

    private void pay(String pwd) {
        DialogDisplay.getInstance().dialogLoading(this, getString(R.string.jrmf_rp_loading), this);
        // Depends on payInfo from a successful order; its envelopeId and token_id identify what is
        // being paid.
        HttpManager.payEnvelope(this, userId, payInfo.envelopeId, payInfo.token_id, pwd, new OkHttpModelCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                DialogDisplay.getInstance().dialogCloseLoading(SendGroupEnvelopesActivity.this);
                // 每次返回都清空输入，错误后重新输入
                passwordView.clearPassword();
                if (model.isSuccess()) {
                    // getEnvelopeInfo reads the packet back from this "envelopeInfo" extra.
                    Intent data = new Intent();
                    data.putExtra("envelopeInfo", new EnvelopeBean(payInfo.envelopeId, summary));
                    setResult(RESULT_OK, data);
                    // Finishing right after setResult delivers RESULT_OK and the data to the
                    // caller's onActivityResult.
                    finish();
                } else {
                    // The panel stays open, so the user can retry against the same order.
                    ToastUtil.showToast(SendGroupEnvelopesActivity.this, model.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(SendGroupEnvelopesActivity.this);
                passwordView.clearPassword();
                ToastUtil.showToast(SendGroupEnvelopesActivity.this, getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onCancel() {
        // Runs when a loading dialog that received this activity as its listener is cancelled, and
        // cancels this activity's requests through OkHttpWork.
        OkHttpWork.getInstance().cancel(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending requests through OkHttpWork when the activity is destroyed, just as
        // onCancel does for a cancelled dialog.
        OkHttpWork.getInstance().cancel(this);
    }
}
