/*
 * Countdown timer for a send-code button. Each tick disables the TextView and shows the whole
 * seconds left. Finishing enables it again and shows a resend label.
 */
package com.velnetor.tools.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复为“重新发送”
 */
public class CountUtil extends CountDownTimer {

    private final TextView textView;
    // 0：倒计时显示 “N秒”
    private final int type;

    public CountUtil(long millisInFuture, long countDownInterval, TextView textView, int type) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.type = type;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division truncates, e.g. 59999 ms left shows 59; type 0 gives the Chinese
        // seconds suffix, any other value gives "s".
        long second = millisUntilFinished / 1000;
        textView.setText(type == 0 ? second + "秒" : second + "s");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新发送");
    }
}
