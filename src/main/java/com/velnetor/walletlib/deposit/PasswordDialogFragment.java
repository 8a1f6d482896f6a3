/*
 * Shows the withdrawal amount and a grid password field in a dialog with no title bar. When the
 * grid reports that input is finished, the whole GridPasswordView is handed to the listener rather
 * than the typed string. The exit icon closes the dialog. The forgot link calls forgetPwd and
 * leaves closing the dialog to the listener.
 */
package com.velnetor.walletlib.deposit;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.view.passwordview.GridPasswordView;
import com.velnetor.walletlib.R;

/**
 * 提现输入支付密码的弹窗，参数 money 为提现金额
 */
public class PasswordDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * May stay null. Every callback checks it, so with no listener only the exit icon does
     * anything.
     */
    private PasswordListener listener;
    private GridPasswordView passwordView;

    public interface PasswordListener {
        void onFinish(GridPasswordView pwdView);

        void forgetPwd();
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar, and theme 0 keeps the default theme for
        // that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jrmf_w_dialog_input_pwd, container, false);
        TextView moneyText = (TextView) view.findViewById(R.id.tv_money);
        passwordView = (GridPasswordView) view.findViewById(R.id.gpv_pswd);
        view.findViewById(R.id.iv_exit).setOnClickListener(this);
        view.findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        // Arguments are optional; without them the amount label keeps its layout text. Otherwise
        // the label is "¥ " followed by whatever formatMoney returns for the money string.
        if (getArguments() != null) {
            moneyText.setText("¥ " + StringUtil.formatMoney(getArguments().getString("money")));
        }
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                if (listener != null) {
                    listener.onFinish(passwordView);
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_exit) {
            dismiss();
        } else if (id == R.id.tv_forget_pwd && listener != null) {
            listener.forgetPwd();
        }
    }
}
