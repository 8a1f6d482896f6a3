/*
 * Reads a six-character password, then replaces itself with ConfirmPswActivity. The hint text
 * depends on the static MainActivity.is_password_binding, read once in onCreate. When started from
 * WalletGetCodeActivity, the incoming extras are fromWhere, code and phone, and they reach the
 * next screen unchanged next to firstPsw.
 */
package com.zj.ydy.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.ui.MainActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

/**
 * First step of payment-password setup: the six digits entered here go on to ConfirmPswActivity as
 * firstPsw, together with the extras this screen was started with.
 */
public class SetPayPswActivity extends BaseActivity implements View.OnClickListener {
    private EditText psw_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.set_pay_psw_layout);
        psw_et = (EditText) findViewById(R.id.psw_et);
        // A value of 1 selects the new-password hint, and any other value selects the first-time
        // hint. The flag is not read again if it changes while this screen is open.
        if (MainActivity.is_password_binding == 1) {
            ((TextView) findViewById(R.id.hint_txt)).setText("请输入新密码");
        } else {
            ((TextView) findViewById(R.id.hint_txt)).setText("请设置支付密码");
        }
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.commit_validation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.commit_validation:
                String psw = psw_et.getText().toString();
                if (psw.length() != 6) {
                    ToastUtil.showToast(context, "请输入6位数字密码");
                    return;
                }
                // The incoming extras are copied so the next screen gets all of them plus
                // firstPsw. With no extras, the bundle holds firstPsw alone.
                Bundle bundle = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
                bundle.putString("firstPsw", psw);
                IntentUtil.startActivity(context, ConfirmPswActivity.class, bundle);
                // Finishing here takes this screen off the back stack, so backing out of the
                // confirmation step does not return to it.
                finish();
                break;
        }
    }
}
