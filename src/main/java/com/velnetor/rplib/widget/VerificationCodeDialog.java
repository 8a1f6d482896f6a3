/*
 * Dialog for entering an SMS code, with no network logic of its own. Resend and submit taps are
 * passed to the OnClickListener set by the caller. sendCodeSuc runs only when that caller invokes
 * it.
 */
package com.velnetor.rplib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnetor.rplib.R;
import com.velnetor.tools.utils.CountUtil;
import com.velnetor.tools.utils.StringUtil;

/**
 * 输入短信验证码的对话框：显示手机号，可重新发送，提交输入的验证码
 */
public class VerificationCodeDialog extends Dialog implements View.OnClickListener {

    public interface OnClickListener {
        void sendCode(TextView sendCodeView);

        void subCode(String code);
    }

    private final TextView phoneView;
    private final EditText codeInput;
    private final TextView sendCodeView;
    /**
     * Null until setOnClickListener is called; taps before that do nothing.
     */
    private OnClickListener listener;

    public VerificationCodeDialog(Activity activity, String phone) {
        super(activity, R.style.jrmf_rp_dialog);
        setContentView(R.layout.jrmf_rp_dialog_verification_code);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        codeInput = (EditText) findViewById(R.id.et_code);
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);
        sendCodeView.setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        refreshPhoneNum(phone);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called again after construction to replace the shown number.
     */
    public void refreshPhoneNum(String phone) {
        phoneView.setText("验证码已发送至 " + StringUtil.phoneNumReplace(phone));
    }

    /**
     * 发送成功：开始 60 秒倒计时，清空上次输入
     */
    public void sendCodeSuc() {
        codeInput.setText("");
        new CountUtil(60000, 1000, sendCodeView, 0).start();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_send_code) {
            listener.sendCode(sendCodeView);
        } else {
            listener.subCode(codeInput.getText().toString().trim());
        }
    }
}
