/*
 * Collects a six-character pay password and hands it back through setResult, so it is only useful
 * when opened with startActivityForResult. Cancel closes it without a result, which the caller
 * receives as RESULT_CANCELED.
 */
package com.zj.ydy.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

/**
 * 提现前输入支付密码，以"psw"返回
 */
public class EditPasswordDialog extends BaseActivity implements View.OnClickListener {
    private EditText psw_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_password_dialog);
        psw_et = (EditText) findViewById(R.id.psw_et);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.confirm_tv:
                String psw = psw_et.getText().toString();
                // Length is the test here: an entry such as 12345 shows the toast and leaves the
                // dialog open, while a six-character entry is returned.
                if (psw.length() != 6) {
                    ToastUtil.showToast(context, "请输入6位数字密码");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("psw", psw));
                finish();
                break;
        }
    }
}
