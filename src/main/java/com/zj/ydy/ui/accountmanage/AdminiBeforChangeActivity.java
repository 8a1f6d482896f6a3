/*
 * Asks the user to confirm the account phone by SMS code before the administrator can be changed.
 * The number comes from the launching intent, is shown on screen, and is used both to request a
 * code through PhoneCodeUtil and to check the typed code through ServiceApi.verifyCode. An
 * accepted code opens ChooseAccountToAdminActivity for a result. When that screen returns
 * RESULT_OK, this screen passes RESULT_OK to its own caller and closes, so both steps end
 * together.
 */
package com.zj.ydy.ui.accountmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.other.DialogUtil;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.PhoneCodeUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import org.json.JSONObject;

/**
 * 进行校验的页面
 */
public class AdminiBeforChangeActivity extends BaseActivity implements View.OnClickListener {

    private Button getCode;
    private EditText code_et;
    /**
     * Stays empty when the intent has no "phone" extra. The label is then blank and an empty
     * number is sent to both the code request and the check.
     */
    private String phone = "";//电话号码
    /**
     * Used only in onActivityResult to recognise the reply from the admin-choosing screen.
     */
    private final int RESQUSE = 100;//拉起换管理员页面的请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.admini_account_change_layout);
        changeStatusBarColor();
        // Must run before initView, which writes phone into the label.
        getBundle();
        initView();
        initListener();
    }

    /*
     * 处理过来的数值
     * */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("phone")) {
                phone = bundle.getString("phone");
            }
        }
    }

    // 初始化控件
    private void initView() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.phone_tv);
        textView.setText(phone);
        getCode = (Button) findViewById(R.id.getCode);
        code_et = (EditText) findViewById(R.id.code_et);
    }

    // 监听事件处理
    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.commit_tv).setOnClickListener(this);
        getCode.setOnClickListener(this);
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_tv:
                // 验证验证码是否正确
                commit();
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.getCode:
                // Hands the button itself to PhoneCodeUtil together with the number.
                PhoneCodeUtil.getInstance(context).getCode(getCode, phone);
                break;
            default:
                break;
        }
    }

    /**
     * 验证验证码是否正确
     */
    private void commit() {
        String code = code_et.getText().toString();
        // The check runs on the untrimmed text, so input of only spaces passes here and is sent as
        // an empty string after trim below.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(context, "请先输入验证码");
            return;
        }
        DialogUtil.showProgressDialog(context, "正在校验");
        // 提交验证码
        ServiceApi.verifyCode(context, code.trim(), phone, "", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                //关闭提示框
                DialogUtil.closeProgressDialog();
                // An errorCode of -1 means the request failed and gets the generic fail_access
                // toast. Otherwise the server's "errorcode" decides: "00" means the code was
                // accepted, and any other value shows the server's "msg".
                if (errorCode != -1) {
                    try {
                        if ("00".equals(response.getString("errorcode"))) {
                            //验证成功，跳转到选择新管理员页面
                            IntentUtil.startActivityForResult(context, ChooseAccountToAdminActivity.class, RESQUSE);
                        } else {
                            ToastUtil.showToast(context, response.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.fail_access));
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled result leaves this screen open, so the user can
        // try again or go back.
        if(requestCode==RESQUSE && resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
