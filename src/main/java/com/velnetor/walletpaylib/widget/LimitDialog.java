/*
 * Modal notice shown when a payment exceeds its limit. With limitMoney 500, for example, it reads
 * 超出支付限额，单笔限额 ¥500. The confirm button only closes it, and the caller must still call show().
 */
package com.velnetor.walletpaylib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.velnetor.walletpaylib.R;

/**
 * 支付超过限额时的提示框
 */
public class LimitDialog extends Dialog {

    public LimitDialog(Activity activity, String limitMoney) {
        super(activity, R.style.jrmf_wp_commondialog);
        setContentView(R.layout.jrmf_wp_limit_dialog);
        TextView textView = (TextView) findViewById(R.id.tv_text);
        textView.setText("超出支付限额，单笔限额 ¥" + limitMoney);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
