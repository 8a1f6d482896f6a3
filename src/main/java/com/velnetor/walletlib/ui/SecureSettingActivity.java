/*
 * Security settings screen whose rows depend on whether a payment password exists. That fact is
 * read from the isHasPwd value that MyWalletActivity stores in SPManager. Without a password only
 * the set row shows; with one, the change and recover rows show instead. Each row opens the
 * matching password screen.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.walletlib.R;

/**
 * 安全设置：未设置密码时只显示设置密码，已设置时显示修改和找回
 */
public class SecureSettingActivity extends BaseActivity {

    private View setPwdLayout;
    private View updatePwdLayout;
    private View getPwdLayout;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SecureSettingActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_secure_setting;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        setPwdLayout = findViewById(R.id.rl_set_pwd);
        updatePwdLayout = findViewById(R.id.rl_update_pwd);
        getPwdLayout = findViewById(R.id.rl_get_pwd);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        setPwdLayout.setOnClickListener(this);
        updatePwdLayout.setOnClickListener(this);
        getPwdLayout.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle("安全设置");
        // The rows are chosen once here. They change later only if refreshPwdState is called
        // again.
        refreshPwdState();
    }

    /**
     * 按本地保存的isHasPwd切换各行
     */
    public void refreshPwdState() {
        // Only a stored 0 means no password. A missing key reads as -1 and, like any other value,
        // counts as having one. So 0 shows rl_set_pwd alone, while 1 or -1 shows the other two
        // rows.
        boolean hasPwd = SPManager.getInstance().getInt(context, "isHasPwd", -1) != 0;
        setPwdLayout.setVisibility(hasPwd ? View.GONE : View.VISIBLE);
        updatePwdLayout.setVisibility(hasPwd ? View.VISIBLE : View.GONE);
        getPwdLayout.setVisibility(hasPwd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_set_pwd) {
            SetPayPwdActivity.startWithFrom(this, 2);
        } else if (id == R.id.rl_update_pwd) {
            PwdCheckActivity.start(this, 2);
        } else if (id == R.id.rl_get_pwd) {
            GetPwdActivity.start(this, false);
        }
    }
}
