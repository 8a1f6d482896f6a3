/*
 * Final step of enterprise verification, where the user enters the amount received in a bank
 * account. The account number arrives as the "account" extra, is masked, and is shown highlighted
 * in the top tip; the amount field is limited by EditInputFilter. On submit, a non-empty amount is
 * sent with the application's idCode. When the reply's errorcode is "00", the first provider of
 * the cached user is marked verified (isVerify 1), the screen closes, and login is run again for
 * the current user's mobile. Its result is ignored.
 */
package com.zj.ydy.ui.apply;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.enterprise.ProviderList;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.LoginCallBack;
import com.zj.hlj.util.LoginUtil;
import com.zj.hlj.util.TextSpanUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.EditInputFilter;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.http.EnterpriseApplyApi;

import org.json.JSONObject;

import java.util.List;

public class ApplyCommitAmountActivity extends BaseActivity {

    /**
     * Defaults to "" so masking and formatting still work when the extra is missing.
     */
    private String account = "";//到账账号
    private EditText amount_et;//到账金额

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commit_apply_amount_layout);
        changeStatusBarColor();
        getBundle();
        initView();
        initListener();
    }

    private void getBundle() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            if (extras.containsKey("account")) {
                account = extras.getString("account");
            }
        }
    }

    private void initView() {
        inputMethodManager = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);

        // Masked before formatting so the full number never appears in the tip text.
        account = substring(account);
        String topStr = String.format(getString(R.string.commit_apply_amount_top_txt), account);
        TextView top_tip_tv = (TextView) findViewById(R.id.top_tip_tv);
        // The masked account is passed separately so the helper can style that part of topStr in
        // green at size 12.
        TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context, top_tip_tv, topStr, account, Color.parseColor("#60C48E"), 12);

        amount_et = (EditText) findViewById(R.id.amount_et);
        // The 999999 limit is handed to EditInputFilter, which the field comment says caps the
        // integer digits.
        InputFilter[] filters = {new EditInputFilter(999999)};//限制整数位数
        amount_et.setFilters(filters);
    }

    /**
     * Masks the middle of strings of 8 or more characters, keeping the first 4 and last 3. For
     * example, "6222021234567890" (16 chars) gives middle = substring(4, 13) = "021234567" and
     * returns "6222****890". Strings of 7 or fewer characters come back unchanged.
     */
    private String substring(String target) {
        if (target.length() >= 8) {
            String middle = target.substring(4, target.length() - 3);
            // String.replace swaps every occurrence of middle, not only the one at index 4.
            return target.replace(middle, "****");
        }
        return target;
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });

        findViewById(R.id.commit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // Only a truly empty field is rejected; an amount of spaces passes this check and
                // is then sent trimmed to "".
                if (TextUtils.isEmpty(amount_et.getText())) {
                    ToastUtil.showToast(context, "请先输入到账金额");
                    return;
                }

                commitApply();
            }
        });
    }

    private void commitApply() {
        String idCode = BaseApplication.getIdCode();
        String recordPrice = amount_et.getText().toString().trim();
        EnterpriseApplyApi.completeApply(context, idCode, recordPrice, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject jsonObject, int what) {
                // A what of -1 marks a failed request, which only shows the fail_access toast.
                if (what != -1) {
                    try {
                        // "00" is the success code. Any other code shows the server's msg. A
                        // missing key throws inside getString and is only logged.
                        if ("00".equals(jsonObject.getString("errorcode"))) {
                            setApplyStatus();
                            ToastUtil.showToast(context, "恭喜您认证成功");
                            // The activity is finished before the login call starts. The login
                            // callback is empty, so its outcome is never reported.
                            finish();

                            // 重新调用登录
                            LoginUtil loginUtil = LoginUtil.getInstance(context);
                            loginUtil.login(BaseApplication.getAuser().getMobile(), "888888", new LoginCallBack() {
                                @Override
                                public void onGetResult(Boolean isSuccess, String errorMsg) {

                                }
                            });
                        } else {
                            ToastUtil.showToast(context, jsonObject.getString("msg"));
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

    /**
     * Changes only the in-memory flag of the first provider. Nothing happens when there is no user
     * or the provider list is null or empty.
     */
    private void setApplyStatus() {
        try {
            if (BaseApplication.getAuser() != null) {
                List<ProviderList> list = BaseApplication.getAuser().getProviderList();
                if (list != null && list.size() > 0) {
                    ProviderList providerList = list.get(0);
                    providerList.setIsVerify(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void hideSoftKeyboard() {
        // Skips hiding when the window's soft input mode is the hidden state. A focused view is
        // required because its window token identifies the keyboard's target.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
