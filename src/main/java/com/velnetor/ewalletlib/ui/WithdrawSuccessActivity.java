/*
 * Confirmation page shown after a withdrawal request. It displays a fixed layout under a
 * hard-coded title and closes on either the back arrow or the confirm button, returning no result.
 */
package com.velnetor.ewalletlib.ui;

import android.os.Bundle;
import android.view.View;

import com.velnetor.ewalletlib.R;
import com.velnetor.tools.view.TitleBar;

/**
 * 提现申请成功
 */
public class WithdrawSuccessActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_activity_withdraw_success;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("提现");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both controls end the page in the same way, and nothing is passed back to the previous
        // screen.
        if (id == R.id.iv_back || id == R.id.btn_confirm) {
            finish();
        }
    }
}
