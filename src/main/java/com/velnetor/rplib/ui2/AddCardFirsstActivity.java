/*
 * Collects the holder's name, ID number and bank-reserved phone for a card that is not yet
 * authenticated, sends an SMS verification code, and binds the card once the user submits the
 * code. The card details arrive as the "resultObj" extra and prefill the form. The flow runs
 * onClick, then sendVerifyCode, which creates or refreshes one shared VerificationCodeDialog, then
 * bindCardWithCode, which uses the mobileToken stored in sendCodeResult by the last send. On
 * success the activity sets RESULT_OK so the caller closes too.
 */
package com.velnetor.rplib.ui2;

import android.content.Intent;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.rplib.R;
import com.velnetor.rplib.api.ApiUrls;
import com.velnetor.rplib.http.HttpManager;
import com.velnetor.rplib.http.model.BankCardAuthModel;
import com.velnetor.rplib.http.model.BindCardModel;
import com.velnetor.rplib.http.model.SendCodeModel;
import com.velnetor.rplib.widget.ActionBarView;
import com.velnetor.rplib.widget.VerificationCodeDialog;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.KeyboardUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.floattextview.FloatingLabelTextView;

public class AddCardFirsstActivity extends BaseActivity {

    private TextView bankNameView;
    private FloatingLabelTextView nameInput, idCardInput, phoneInput;
    private TextView protocolView;
    private Button nextButton;
    /**
     * Card data from the previous screen; its bankNo and bankCardNo go into both the code request
     * and the bind request.
     */
    private BankCardAuthModel bankCardInfo = null;
    /**
     * Holds the most recent code-request reply, successful or not; bindCardWithCode reads its
     * mobileToken.
     */
    SendCodeModel sendCodeResult;
    /**
     * Created on the first send and reused afterwards, so resends update the same dialog instead
     * of stacking new ones.
     */
    VerificationCodeDialog codeDialog = null;

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_rp_activity_add_card_first;
    }

    @Override
    public void initView() {
        actionBarView = (ActionBarView) findViewById(R.id.actionbar);
        bankNameView = (TextView) findViewById(R.id.tv_bankname);
        nameInput = (FloatingLabelTextView) findViewById(R.id.ftv_username);
        idCardInput = (FloatingLabelTextView) findViewById(R.id.ftv_identityno);
        phoneInput = (FloatingLabelTextView) findViewById(R.id.ftv_phone);
        protocolView = (TextView) findViewById(R.id.tv_protocol);
        nextButton = (Button) findViewById(R.id.btn_next);

        String protocolText = "点击下一步视为您同意《星河支付用户协议》";
        SpannableString styledString = new SpannableString(protocolText);
        // The red span starts right after the lead-in sentence, so only the bracketed agreement
        // title is colored; the offset is the length of that prefix.
        styledString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jrmf_rp_red)), "点击下一步视为您同意".length(), protocolText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolView.setText(styledString);

        //银行卡信息
        bankCardInfo = (BankCardAuthModel) getIntent().getSerializableExtra("resultObj");
        if (bankCardInfo != null) {
            // Shows the bank name followed by the last four digits of the card number in
            // full-width parentheses.
            bankNameView.setText(bankCardInfo.bankName + "（" + bankCardInfo.bankCardNo.substring(bankCardInfo.bankCardNo.length() - 4, bankCardInfo.bankCardNo.length()) + "）");
            nameInput.setText(bankCardInfo.realName);
            idCardInput.setText(bankCardInfo.identityNo);
            nameInput.focus(true);
            idCardInput.focus(true);
            phoneInput.focus(true);
        }
        // Name and ID are prefilled when card data is present, so the phone field is the one given
        // the phone keypad and the keyboard.
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        KeyboardUtil.popInputMethod(phoneInput.getEditText());
    }

    @Override
    public void initListener() {
        actionBarView.getIvBack().setOnClickListener(this);
        protocolView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }


    @Override
    public void onClick(int id) {
        if (id == R.id.tv_protocol) {
            Intent intent = new Intent(this, EnBrowserActivity.class);
            intent.putExtra("isProtocol", true);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", ApiUrls.agreementUrl);
            startActivity(intent);
        } else if (id == R.id.btn_next) {
            if (StringUtil.isEmpty(nameInput.getText().toString().trim())) {
                ToastUtil.showToast(this, getString(R.string.name_tip));
            } else if (!StringUtil.isIDCard(idCardInput.getText().toString().trim())) {
                ToastUtil.showToast(this, getString(R.string.idcard_tip));
            } else if (!StringUtil.isMobile(phoneInput.getText().toString())) {
                ToastUtil.showToast(this, getString(R.string.phone_tip));
            } else {
                sendVerifyCode();
            }
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Serves both the first send and resends triggered from the dialog's send button, which calls
     * back into this method.
     */
    final void sendVerifyCode() {

        if (codeDialog == null) {
            codeDialog = new VerificationCodeDialog(this, phoneInput.getText().toString());
            codeDialog.setOnClickListener(new VerificationCodeDialog.OnClickListener() {
                @Override
                public void sendCode(TextView sendCodeView) {
                    //点击了发送验证码按钮
                    sendVerifyCode();
                }

                @Override
                public void subCode(String code) {
                    //提交验证码
                    bindCardWithCode(code);
                }
            });
        } else {
            // On a resend the dialog gets the current phone number, in case the user edited the
            // field after the first send.
            if (StringUtil.isNotEmpty(phoneInput.getText().toString().trim())) {
                codeDialog.refreshPhoneNum(phoneInput.getText().toString());
            }
        }
        // A blank phone stops here, before the loading dialog opens.
        String phone = phoneInput.getText().toString();
        if (phone == null || phone.isEmpty() || phone.length() == 0) {
            ToastUtil.showToast(this, "请输入银行预留手机号");
            return;
        }
        DialogDisplay.getInstance().dialogLoading(context, "加载中...", this);
        // Name and ID card are trimmed; the phone is sent untrimmed, the same value validated in
        // onClick.
        HttpManager.sendBindCardCode(context, userid, thirdToken, nameInput.getText().toString().trim(), idCardInput.getText().toString().trim(),
                bankCardInfo.bankNo, bankCardInfo.bankCardNo, phoneInput.getText().toString(), new OkHttpModelCallBack<SendCodeModel>() {
                    @Override
                    public void onSuccess(SendCodeModel sendCodeModel) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        sendCodeResult = sendCodeModel;
                        if (sendCodeResult.isSuccess()) {
                            ToastUtil.showToast(AddCardFirsstActivity.this, "验证码发送成功");
                            // sendCodeSuc runs on every successful send, but show is only called
                            // when the dialog is not already visible, so a resend keeps the open
                            // dialog.
                            codeDialog.sendCodeSuc();
                            if (!codeDialog.isShowing()) {
                                codeDialog.show();
                            }
                        } else {
                            ToastUtil.showToast(AddCardFirsstActivity.this, sendCodeResult.respmsg);
                        }
                    }

                    @Override
                    public void onFail(String exceptionMsg) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, getString(R.string.network_error));
                    }
                });
    }

    /**
     * Accepts only a six-character code; an empty or null code gets one prompt, any other length
     * another, and neither reaches the server.
     */
    final void bindCardWithCode(String code) {


        if (code == null || code.length() == 0) {
            ToastUtil.showToast(context, "请输入验证码");
        } else if (code.length() != 0 && code.length() != 6) {
            ToastUtil.showToast(context, "请输入正确验证码");
        } else {
            KeyboardUtil.hideKeyboard(this);
            DialogDisplay.getInstance().dialogLoading(context, "加载中...", this);
            // Sends the mobileToken from the last code reply together with the form values read
            // again at this moment.
            HttpManager.bindBankCard(context, userid, thirdToken, sendCodeResult.mobileToken,
                    nameInput.getText().toString().trim(), idCardInput.getText().toString().trim(), bankCardInfo.bankNo,
                    bankCardInfo.bankCardNo, phoneInput.getText().toString(), code, new OkHttpModelCallBack<BindCardModel>() {
                        @Override
                        public void onSuccess(BindCardModel model) {
                            DialogDisplay.getInstance().dialogCloseLoading(context);
                            if (model.isSuccess()) {
                                if (codeDialog.isShowing()) {
                                    codeDialog.dismiss();
                                }
                                ToastUtil.showToast(AddCardFirsstActivity.this, "银行卡绑定成功");
                                // RESULT_OK is set before finishing so AddCardActivity, waiting on
                                // request code 261, closes too.
                                setResult(RESULT_OK);
                                // When the reply's isHasPwd is anything other than 1, the
                                // password-setting screen opens before this one finishes.
                                if (model.isHasPwd != 1) {
                                    startActivity(new Intent(AddCardFirsstActivity.this, SettingPswdActivity.class));
                                }
                                finish();
                            } else {
                                // A rejected bind leaves the dialog open so the user can enter the
                                // code again.
                                ToastUtil.showToast(AddCardFirsstActivity.this, model.respmsg);
                            }
                        }

                        @Override
                        public void onFail(String exceptionMsg) {
                            DialogDisplay.getInstance().dialogCloseLoading(context);
                            ToastUtil.showToast(context, getString(R.string.network_error));
                        }
                    });
        }
    }

}
