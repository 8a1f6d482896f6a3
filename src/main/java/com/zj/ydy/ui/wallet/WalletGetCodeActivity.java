/*
 * Verifies the user's phone with an SMS code before the pay-password step. The phone number and
 * the isSetPsw choice arrive as extras, and getCode asks PhoneCodeUtil to send a code to that
 * phone. next sends the typed code to ServiceApi.verifyCode. Only a reply whose errorcode field is
 * "00" moves on: it starts SetPayPswActivity with the code, the phone and a fromWhere flag, then
 * closes this screen.
 */
package com.zj.ydy.ui.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.http.api.ServiceApi;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.PhoneCodeUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;

import org.json.JSONObject;

/**
 * 钱包：验证手机号后设置或修改支付密码
 */
public class WalletGetCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * phone stays null and isSetPsw stays false when the screen starts without extras. In that
     * case the title shows the change-password text.
     */
    private String phone;
    private boolean isSetPsw = false;
    private EditText verify_code;
    private TextView getCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallet_get_code_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            isSetPsw = bundle.getBoolean("isSetPsw", false);
        }
        ((TextView) findViewById(R.id.tv_page_title)).setText(isSetPsw ? "设置支付密码" : "修改支付密码");
        ((TextView) findViewById(R.id.phoneTv)).setText(phone);
        verify_code = (EditText) findViewById(R.id.verify_code);
        getCode = (TextView) findViewById(R.id.getCode);
        getCode.setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the PhoneCodeUtil timer through the same getInstance(this) access that getCode uses
        // in onClick. This runs each time the screen is destroyed.
        PhoneCodeUtil.getInstance(this).destroyTimer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.getCode:
                PhoneCodeUtil.getInstance(this).getCode(getCode, phone);
                break;
            case R.id.next:
                // The code is trimmed first, so an entry of only spaces counts as empty and never
                // reaches the server.
                String code = verify_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(context, "请先填写验证码");
                    return;
                }
                validationPhoneAndCode(code);
                break;
        }
    }

    private void validationPhoneAndCode(final String code) {
        ServiceApi.verifyCode(context, code, phone, "332301", new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorcode) {
                try {
                    // errorcode -1 is tested before response is read, so on that path the reply
                    // object is never touched. Otherwise "00" means success, and any other value
                    // shows the server's msg text.
                    if (errorcode != -1 && "00".equals(response.getString("errorcode"))) {
                        Bundle bundle = new Bundle();
                        // fromWhere is 1 when isSetPsw is true and 0 otherwise. For example, a
                        // screen started with isSetPsw=false passes fromWhere=0 to the next step.
                        bundle.putInt("fromWhere", isSetPsw ? 1 : 0);
                        bundle.putString("code", code);
                        bundle.putString("phone", phone);
                        IntentUtil.startActivity(context, SetPayPswActivity.class, bundle);
                        finish();
                    } else if (errorcode != -1) {
                        ToastUtil.showToast(context, response.getString("msg"));
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
