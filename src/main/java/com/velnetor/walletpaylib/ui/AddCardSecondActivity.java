/*
 * Second step of adding a bank card. It shows the card from step one, asks for name and ID only
 * when the user is not yet authenticated, and collects a phone number and an SMS code. Two server
 * calls must run in order: submitInfo sends the details and stores mobileToken, then confirmCode
 * uses that token and the typed code to bind the card. After a successful bind it may open
 * password setup, then closes step one through CusActivityManager and finishes itself. The
 * step-one values arrive as intent extras, which BaseActivity passes into initData.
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
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.utils.CountUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.http.HttpManager;
import com.velnetor.walletpaylib.model.AddCardResultModel;
import com.velnetor.walletpaylib.model.SendCodeResponse;
import com.velnetor.walletpaylib.widget.TitleBar;

/**
 * 绑定银行卡第二步--填写银行卡信息
 */

public class AddCardSecondActivity extends BaseActivity {
    private TitleBar titleBar;
    private ClearEditText nameInput;
    private ClearEditText idCardInput;
    private ClearEditText phoneInput;
    private ClearEditText codeInput;
    private Button confirmButton;
    private TextView idCardView;
    private TextView nameView;
    private TextView bankCardView;
    /**
     * Package-private; after a code is sent it is handed to CountUtil, which drives the resend
     * countdown on it.
     */
    TextView sendCodeView;
    private TextView protocolView;

    /**
     * realName and idCardNum start as step-one values, and submitInfo may overwrite them with what
     * the user typed.
     */
    private String realName;
    private String idCardNum;
    private String bankCardNum;
    private String cardName;
    private String bankNo;

    /**
     * A value of 1 means the user is already authenticated; in that case name and ID are shown
     * masked and are not validated.
     */
    private int authState;
    /**
     * Stays empty until sendVailCardCode succeeds; confirmCode refuses to run without it.
     */
    String mobileToken;

    /**
     * The bundle keys must match the ones read in initData; bankCardName goes under "cardName" and
     * authState under "isAuthentication".
     */
    public static void start(Activity context, String realName, String bankCardName, String idCardNum, String bankCardNum, int authState, String bankNo) {
        Intent intent = new Intent(context, AddCardSecondActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("realName", realName);
        bundle.putString("cardName", bankCardName);
        bundle.putString("idCardNum", idCardNum);
        bundle.putString("bankCardNum", bankCardNum);
        bundle.putInt("isAuthentication", authState);
        bundle.putString("bankNo", bankNo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_wp_activity_add_card_second;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.actionbar);
        bankCardView = (TextView) findViewById(R.id.tv_bankCardNum);
        idCardInput = (ClearEditText) findViewById(R.id.cet_idCardNum);
        phoneInput = (ClearEditText) findViewById(R.id.cet_phone);
        nameInput = (ClearEditText) findViewById(R.id.cet_name);
        codeInput = (ClearEditText) findViewById(R.id.cet_code);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        nameView = (TextView) findViewById(R.id.tv_name);
        idCardView = (TextView) findViewById(R.id.tv_idCardNum);
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);
        protocolView = (TextView) findViewById(R.id.tv_protocol);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        protocolView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("添加银行卡");
        // This parameter is the intent extras supplied by BaseActivity.onCreate, not a saved
        // state; when it is null, nothing below runs and the card view stays blank.
        if (savedInstanceState != null) {
            realName = savedInstanceState.getString("realName");
            idCardNum = savedInstanceState.getString("idCardNum");
            bankCardNum = savedInstanceState.getString("bankCardNum");
            cardName = savedInstanceState.getString("cardName");
            bankNo = savedInstanceState.getString("bankNo");
            authState = savedInstanceState.getInt("isAuthentication");

            //显示卡名和卡号后四位
            bankCardView.setText(cardName + "(" + bankCardNum.substring(bankCardNum.length() - 4, bankCardNum.length()) + ")");

            //已实名认证
            if (authState == 1) {
                // For authenticated users, masked text replaces the inputs, and submitInfo skips
                // its name and ID checks because authState is 1.
                nameInput.setVisibility(View.GONE);
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(StringUtil.nameReplace(realName));

                idCardView.setVisibility(View.VISIBLE);
                idCardInput.setVisibility(View.GONE);
                idCardView.setText(StringUtil.idCardReplace(idCardNum));
            } else {
                nameInput.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.GONE);

                idCardView.setVisibility(View.GONE);
                idCardInput.setVisibility(View.VISIBLE);

                // Masked server values appear only as hints and the inputs stay empty, so an
                // untouched field makes submitInfo fall back to the server value.
                if (StringUtil.isNotEmptyAndNull(realName) && StringUtil.isNotEmptyAndNull(idCardNum)) {    //服务器返回了真实姓名和身份证号
                    nameInput.setHint(StringUtil.nameReplace(realName));
                    idCardInput.setHint(StringUtil.idCardReplace(idCardNum));
                }

            }
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.btn_confirm) { // 确认
            confirmCode();
        } else if (i == R.id.tv_send_code) { // 发送短信
            submitInfo();
        } else if (i == R.id.tv_protocol) { // 协议
            EnBrowserActivity.start(context);
        }
    }

    /**
     * 提交银行卡信息,获取验证码
     */
    private void submitInfo() {
        //若未实名认证,需要去判断真实姓名与身份证号码格式是否正确
        if (authState != 1) {
            // An empty name keeps the step-one realName; if that is also empty, the request is
            // stopped with an error toast.
            String name = nameInput.getText().toString().trim();
            if (StringUtil.isEmpty(name)) {
                if (StringUtil.isEmpty(realName)) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_wp_name_error));
                    return;
                }
            } else {
                realName = name;
            }

            String idCardNo = idCardInput.getText().toString().trim();
            // An empty ID field falls back to the step-one idCardNum, which must pass isIDCard; a
            // typed value replaces idCardNum as it stands.
            if (StringUtil.isEmpty(idCardNo)) {
                if (!StringUtil.isIDCard(idCardNum)) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_wp_id_card_error));
                    return;
                }
            } else {
                idCardNum = idCardNo;
            }
        }

        String phone = phoneInput.getText().toString().trim();
        if (!StringUtil.isMobile(phone)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_phone_num_error));
            return;
        }

        // bankNo comes only from the step-one verification result, and the code request cannot be
        // built without it.
        if (StringUtil.isEmpty(bankNo)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_card_id_error));
            return;
        }

        // Passing this as the listener means cancelling the dialog calls BaseActivity.onCancel,
        // which cancels this activity's requests.
        DialogDisplay.getInstance().dialogLoading(this, "加载中...",this);
        HttpManager.sendVailCardCode(context, userToken, realName, idCardNum, bankNo, bankCardNum, phone, new OkHttpModelCallBack<SendCodeResponse>() {
            @Override
            public void onSuccess(SendCodeResponse result) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                // A null result is treated the same way as a network failure.
                if (result == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_wp_network_error));
                } else if (!result.isSuc()) {
                    ToastUtil.showToast(context, result.respmsg);
                } else {
                    // Starts a 60000 ms countdown on sendCodeView, ticking every 1000 ms, which
                    // gives 60 one-second steps.
                    new CountUtil(60000L, 1000L, sendCodeView, 0).start();
                    ToastUtil.showToast(context, getString(R.string.jrmf_wp_verify_code_suss));
                    // The token is stored only on success, and requesting a code again replaces
                    // it.
                    mobileToken = result.mobileToken;
                }
            }

            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, context.getString(R.string.jrmf_wp_network_error));
            }
        });
    }

    /**
     * 确认验证码,添加银行卡
     */
    private void confirmCode() {
        // Enforces the call order: a code must have been requested successfully before it can be
        // confirmed.
        if (StringUtil.isEmpty(mobileToken)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_req_code));
            return;
        }
        String verifyCode = codeInput.getText().toString().trim();

        if (StringUtil.isEmpty(verifyCode)) {
            ToastUtil.showToast(context, getString(R.string.jrmf_wp_input_code));
            return;
        }

        DialogDisplay.getInstance().dialogLoading(this, "加载中...",this);
        // The five empty strings fill the middle parameters; only the two tokens and the typed
        // code carry data in this call.
        HttpManager.bindCardVailCode(context, mobileToken, userToken, "", "", "", "", "", verifyCode, new OkHttpModelCallBack<AddCardResultModel>() {
            @Override
            public void onSuccess(AddCardResultModel resultModel) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (resultModel.isSuc()) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_wp_add_card_suc));
                    // A nonzero isSetPwd opens SetPwdActivity in NORMAL state before this page
                    // closes.
                    if (resultModel.isSetPwd != 0) {
                        SetPwdActivity.start(context, SetPwdState.NORMAL);
                    }
                    // 关闭添加银行卡第一步页面
                    CusActivityManager.getInstance().finishActivity(AddCardActivity.class);
                    // The qualified this is needed because this code runs inside the anonymous
                    // callback.
                    AddCardSecondActivity.this.finish();
                } else {
                    ToastUtil.showToast(context, resultModel.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, context.getString(R.string.jrmf_wp_network_error));
            }
        });
    }
}
