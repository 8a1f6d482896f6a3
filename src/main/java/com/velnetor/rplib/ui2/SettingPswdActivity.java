/*
 * Page for setting a payment password: the user types it twice and, after local checks, it is sent
 * to the server for the shared userid. Success shows a message and closes the page. A server
 * refusal or a network error leaves the page open so the user can try again.
 */
package com.velnetor.rplib.ui2;

import android.widget.EditText;

import com.velnetor.rplib.R;
import com.velnetor.rplib.http.HttpManager;
import com.velnetor.rplib.http.model.BaseModel;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ToastUtil;

/**
 * 绑卡后设置支付密码：6 位数字，输入两次
 */
public class SettingPswdActivity extends BaseActivity {

    private EditText pwdInput;
    private EditText confirmInput;

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_rp_activity_setting_pswd;
    }

    @Override
    public void initView() {
        pwdInput = (EditText) findViewById(R.id.cet_pwd);
        confirmInput = (EditText) findViewById(R.id.cet_confirm_pwd);
    }

    @Override
    public void initListener() {
        actionBarView.getIvBack().setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_confirm) {
            // Both inputs are trimmed before the checks, so " 123456 " counts as six characters
            // and matches "123456".
            String pwd = pwdInput.getText().toString().trim();
            // First check: exactly 6 characters after trimming. "12345" (5 characters) stops here
            // with the length message.
            if (pwd.length() != 6) {
                ToastUtil.showToast(this, getString(R.string.jrmf_wp_set_pwd_error));
            } else if (!pwd.equals(confirmInput.getText().toString().trim())) {
                ToastUtil.showToast(this, getString(R.string.jrmf_wp_pwd_not_same));
            } else {
                // The loading dialog is closed first in both callbacks, so it never outlives the
                // request.
                DialogDisplay.getInstance().dialogLoading(context, "加载中...", this);
                // userid is the static value that BaseActivity took from this intent or from an
                // earlier one.
                HttpManager.setTranPwd(context, userid, pwd, new OkHttpModelCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel model) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        if (model.isSuccess()) {
                            ToastUtil.showToast(context, getString(R.string.jrmf_wp_set_pwd_suc));
                            finish();
                        } else {
                            ToastUtil.showToast(context, model.respmsg);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, getString(R.string.network_error));
                    }
                });
            }
        }
    }
}
