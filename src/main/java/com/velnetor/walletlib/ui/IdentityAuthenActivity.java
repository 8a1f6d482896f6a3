/*
 * Collects a name and ID number and checks only that the name is not empty and the ID has exactly
 * 18 characters. It then opens SetPayPwdActivity with both values and fromKey 4, so the identity
 * is submitted together with the new password. This page sends no request itself.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.ClearEditText;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.walletlib.R;

/**
 * 实名认证：填写姓名和身份证号，随后设置支付密码(fromKey 4)
 */
public class IdentityAuthenActivity extends BaseActivity {

    private ClearEditText nameInput;
    private ClearEditText idCardInput;

    public static void start(Activity activity, int fromKey) {
        activity.startActivity(new Intent(activity, IdentityAuthenActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_identity_authen;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        nameInput = (ClearEditText) findViewById(R.id.cet_name);
        idCardInput = (ClearEditText) findViewById(R.id.cet_idCardNum);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle("实名认证");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_next) {
            // Both fields are trimmed, so spaces around the ID number do not count toward the 18
            // characters.
            String name = nameInput.getText().toString().trim();
            String idCard = idCardInput.getText().toString().trim();
            if (StringUtil.isEmpty(name)) {
                ToastUtil.showToast(context, "请输入姓名");
            } else if (idCard.length() != 18) {
                ToastUtil.showToast(context, "请输入18位身份证号");
            } else {
                // This page is not finished and stays underneath the password page.
                SetPayPwdActivity.startWithNameAndId(this, name, idCard, 4);
            }
        }
    }
}
