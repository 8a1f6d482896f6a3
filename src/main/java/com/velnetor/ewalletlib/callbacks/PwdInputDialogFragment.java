/*
 * Shows a title-less dialog for entering the payment password. onCreateView inflates the layout
 * and fills the title or the amount from the arguments. It also gives the password grid a
 * PasswordChangeListener built with this fragment. The exit icon dismisses the dialog, and the
 * forget link calls the listener from setListener, which may be left unset.
 */
package com.velnetor.ewalletlib.callbacks;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnetor.ewalletlib.R;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.view.passwordview.GridPasswordView;

/**
 * 支付密码输入框
 * fromKey 0:充值(显示金额 jrmf_e_recharge) 3:验证密码(显示 msg)
 */
public class PwdInputDialogFragment extends DialogFragment implements View.OnClickListener {

    GridPasswordView passwordView;
    /**
     * Stays null until setListener is called; onClick checks it before use.
     */
    OnPwdInputListener pwdInputListener;

    public interface OnPwdInputListener {
        void forgetPwd();

        /**
         * Receives the password grid view itself, not its text.
         */
        void onFinish(GridPasswordView pswView);
    }

    public void setListener(OnPwdInputListener listener) {
        this.pwdInputListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only drops the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jrmf_e_dialog_input_pwd, container, false);
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        TextView moneyText = (TextView) view.findViewById(R.id.tv_money);
        passwordView = (GridPasswordView) view.findViewById(R.id.gpv_pswd);
        view.findViewById(R.id.iv_exit).setOnClickListener(this);
        view.findViewById(R.id.tv_forget_pwd).setOnClickListener(this);

        Bundle args = getArguments();
        // With no arguments, both text views keep what the layout gives them.
        if (args != null) {
            // getInt gives 0 for a missing key, so arguments without fromKey also show the amount;
            // any non-zero value, not only 3, takes the message branch.
            if (args.getInt("fromKey") == 0) {
                moneyText.setVisibility(View.VISIBLE);
                moneyText.setText("¥ " + StringUtil.formatMoney(args.getString("jrmf_e_recharge")));
            } else {
                moneyText.setVisibility(View.GONE);
                titleText.setText(args.getString("msg"));
            }
        }
        passwordView.setOnPasswordChangedListener(new PasswordChangeListener(this));
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_exit) {
            dismiss();
        } else if (id == R.id.tv_forget_pwd) {
            if (pwdInputListener != null) {
                pwdInputListener.forgetPwd();
            }
        }
    }
}
