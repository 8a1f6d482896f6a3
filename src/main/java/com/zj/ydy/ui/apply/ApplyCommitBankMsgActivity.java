/*
 * Collects the bank name, branch and account number for enterprise verification and submits them.
 * commit validates the fields in screen order; the first empty one gets a toast and focus, and
 * nothing is sent. Otherwise a progress dialog is shown and the values go out with the idCode of
 * the cached user's first provider. On errorcode "00", that provider's isVerify is set to 2 in
 * memory and the server's msg is shown in a tip window; the activity stays open.
 */
package com.zj.ydy.ui.apply;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.enterprise.ProviderList;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.PublicTipWindowUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.ContentWithSpaceEditText;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.http.EnterpriseApplyApi;

import org.json.JSONObject;

import java.util.List;

public class ApplyCommitBankMsgActivity extends BaseActivity implements View.OnClickListener {

    private ContentWithSpaceEditText bank_account_et;//银行账号
    private EditText bank_name_et;//开户银行
    private EditText bank_child_et;//银行支行

    /**
     * Created once in initView and reused for each submit.
     */
    private SweetAlertDialog dialog;

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.apply_commit_bank_msg_layout);
        changeStatusBarColor();
        initView();
        initListener();
    }

    private void initView() {
        dialog = new SweetAlertDialog(this);
        inputMethodManager = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);

        bank_name_et = (EditText) findViewById(R.id.bank_name_et);
        bank_child_et = (EditText) findViewById(R.id.bank_child_et);
        bank_account_et = (ContentWithSpaceEditText) findViewById(R.id.bank_account_et);
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.commit_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The onClick handler reaches the commit button and the back button, which are the
            // only two views given this listener.
            case R.id.commit_tv://提交
                commit();
                break;

            case R.id.ll_back://返回
                hideSoftKeyboard();
                finish();
                break;
        }
    }

    private void commit() {
        hideSoftKeyboard();
        // Values are trimmed before the check, so fields holding only spaces count as empty.
        if (TextUtils.isEmpty(bank_name_et.getText().toString().trim())) {
            ToastUtil.showToast(context, "请填写开户银行");
            bank_name_et.requestFocus();
        } else if (TextUtils.isEmpty(bank_child_et.getText().toString().trim())) {
            ToastUtil.showToast(context, "请填写银行卡所属支行");
            bank_child_et.requestFocus();
        } else if (TextUtils.isEmpty(bank_account_et.getText().toString().trim())) {
            ToastUtil.showToast(context, "请输入银行账号");
            bank_account_et.requestFocus();
        } else {
            dialog.setMessage("正在提交...");
            // Touching outside closes the dialog but does not cancel the request; the callback
            // still runs and dismisses it again.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            // Taken from the cached user's first provider rather than from
            // BaseApplication.getIdCode, and "" when that provider is missing.
            String idCode = getIdCode();
            String bankName = bank_name_et.getText().toString().trim();
            String bankChild = bank_child_et.getText().toString().trim();
            String bankAccount = bank_account_et.getText().toString().trim();

            EnterpriseApplyApi.commitBankAccount(context, idCode, bankName, bankChild, bankAccount, new IApiCallBack() {
                @Override
                public void onGetResult(String requestUrl, JSONObject jsonObject, int what) {
                    // Dismissed first so the dialog closes on success, server error and network
                    // failure alike.
                    dialog.dismiss();
                    if (what != -1) {
                        try {
                            if ("00".equals(jsonObject.getString("errorcode"))) {
                                // Sets 2 here, while the amount step sets 1 on success.
                                setIsVerify(2);
                                PublicTipWindowUtil.showWindow(ApplyCommitBankMsgActivity.this, "提交成功", jsonObject.getString("msg"));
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
    }

    /**
     * Returns "" when there is no user, the provider list is null or empty, or reading it throws;
     * exceptions are only logged.
     */
    private String getIdCode() {
        String idCode = "";
        try {
            if (BaseApplication.getAuser() != null) {
                List<ProviderList> list = BaseApplication.getAuser().getProviderList();
                if (list != null && list.size() > 0) {
                    idCode = list.get(0).getIdCode();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return idCode;
    }

    /**
     * Same lookup as getIdCode. The change is in memory only and silently does nothing when no
     * provider is present.
     */
    private void setIsVerify(int status) {
        try {
            if (BaseApplication.getAuser() != null) {
                List<ProviderList> list = BaseApplication.getAuser().getProviderList();
                if (list != null && list.size() > 0) {
                    ProviderList providerList = list.get(0);
                    providerList.setIsVerify(status);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as in the amount screen: nothing is hidden when no view has focus or the window's
     * soft input mode is the hidden state.
     */
    void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
