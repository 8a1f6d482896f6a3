/*
 * Collects and submits the billing details for one invoice record. Bank name and account number
 * come from intent extras. The invoice title and tax number come from the first provider of the
 * cached BaseApplication user. commit checks seven fields in form order and sends the trimmed
 * values with invoice_id to EnterpriseApplyApi.commitInvoiceMsg. When the server returns errorcode
 * "00", the cached provider and its first invoice record are updated, ConfirmInvoiceActivity opens
 * with the same invoice_id, and this screen finishes.
 */
package com.zj.ydy.ui.apply;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.Auser;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.hlj.view.ContentWithSpaceEditText;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.http.EnterpriseApplyApi;

import org.json.JSONObject;

/**
 * 填写发票信息
 */
public class ApplyEditInvoiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays -1 when the extra is absent. It is passed unchanged both to the submit call and to
     * ConfirmInvoiceActivity.
     */
    private int invoice_id = -1;
    /**
     * Account and bank default to empty strings and are replaced only by extras that are present;
     * initView writes them into the bank fields.
     */
    private String account = "";
    private String bank = "";
    private EditText company_name_et;
    private EditText bank_name_tv;
    private ContentWithSpaceEditText bank_account_et;
    private EditText tax_number_et;
    private EditText address_et;
    private EditText recipient_et;
    private EditText phone_et;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.apply_edit_invoice_layout);
        changeStatusBarColor();
        getBundle();
        initView();
        initListener();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Each extra is read only when its key exists, so a missing key keeps the field's
            // default.
            if (bundle.containsKey("invoice_id")) {
                invoice_id = bundle.getInt("invoice_id");
            }
            if (bundle.containsKey("account")) {
                account = bundle.getString("account");
            }
            if (bundle.containsKey("bank")) {
                bank = bundle.getString("bank");
            }
        }
    }

    private void initView() {
        company_name_et = (EditText) findViewById(R.id.company_name_et);
        bank_name_tv = (EditText) findViewById(R.id.bank_name_tv);
        bank_account_et = (ContentWithSpaceEditText) findViewById(R.id.bank_account_et);
        tax_number_et = (EditText) findViewById(R.id.tax_number_et);
        address_et = (EditText) findViewById(R.id.address_et);
        recipient_et = (EditText) findViewById(R.id.recipient_et);
        phone_et = (EditText) findViewById(R.id.phone_et);
        bank_name_tv.setText(bank);
        bank_account_et.setText(account);
        Auser user = BaseApplication.getAuser();
        String companyStr = "";
        String idCode = "";
        try {
            // Title and tax number are taken from the first provider only when that provider
            // exists and has a non-empty company name. Otherwise both fields are left empty.
            if (user.getProviderList() != null && user.getProviderList().size() > 0 && user.getProviderList().get(0) != null && !TextUtils.isEmpty(user.getProviderList().get(0).getCompany())) {
                companyStr = user.getProviderList().get(0).getCompany();
                idCode = user.getProviderList().get(0).getIdCode();
            }
        } catch (Exception e) {
            // A null current user throws here and is caught, so the two fields are set to empty
            // strings.
            e.printStackTrace();
        }
        company_name_et.setText(companyStr);
        tax_number_et.setText(idCode);
    }

    private void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.commit_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_tv:
                commit();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void commit() {
        // Fields are checked in form order and the first empty one gets focus. The check runs on
        // the raw text, so whitespace passes here although the values are trimmed when sent.
        if (TextUtils.isEmpty(company_name_et.getText())) {
            ToastUtil.showToast(context, "发票抬头不能为空哦~");
            company_name_et.requestFocus();
        } else if (TextUtils.isEmpty(bank_name_tv.getText())) {
            ToastUtil.showToast(context, "开户行不能为空哦~");
            bank_name_tv.requestFocus();
        } else if (TextUtils.isEmpty(bank_account_et.getText())) {
            ToastUtil.showToast(context, "银行账号不能为空哦~");
            bank_account_et.requestFocus();
        } else if (TextUtils.isEmpty(tax_number_et.getText())) {
            ToastUtil.showToast(context, "纳税人识别号不能为空哦~");
            tax_number_et.requestFocus();
        } else if (TextUtils.isEmpty(address_et.getText())) {
            ToastUtil.showToast(context, "收票详细地址不能为空哦~");
            address_et.requestFocus();
        } else if (TextUtils.isEmpty(recipient_et.getText())) {
            ToastUtil.showToast(context, "收件人姓名不能为空哦~");
            recipient_et.requestFocus();
        } else if (TextUtils.isEmpty(phone_et.getText())) {
            ToastUtil.showToast(context, "联系电话不能为空哦~");
            phone_et.requestFocus();
        } else {
            // All seven values are trimmed, and the response is handled by the anonymous callback
            // below.
            EnterpriseApplyApi.commitInvoiceMsg(context, invoice_id, company_name_et.getText().toString().trim(), bank_name_tv.getText().toString().trim(),
                    bank_account_et.getText().toString().trim(), tax_number_et.getText().toString().trim(), address_et.getText().toString().trim(),
                    recipient_et.getText().toString().trim(), phone_et.getText().toString().trim(), new IApiCallBack() {
                        @Override
                        public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                            if (errorCode != -1) {
                                try {
                                    // Success is the errorcode string "00"; any other value shows
                                    // the server's msg and keeps the form open.
                                    if ("00".equals(response.getString("errorcode"))) {
                                        // Updates the cached user before opening
                                        // ConfirmInvoiceActivity with the same invoice_id, then
                                        // finishes this screen.
                                        setStatus(1);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("invoice_id", invoice_id);
                                        IntentUtil.startActivity(context, ConfirmInvoiceActivity.class, bundle);
                                        finish();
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
    }

    /**
     * Sets the first provider's isVerify to the argument and the status of its first invoice
     * record to the literal 1. Nothing changes when there is no user or no provider.
     */
    private void setStatus(int status) {
        try {
            if (BaseApplication.getAuser() != null && BaseApplication.getAuser().getProviderList() != null && BaseApplication.getAuser().getProviderList().size() > 0) {
                // The invoice record is updated only when the list is non-empty, but isVerify is
                // set even when there are no records.
                if (BaseApplication.getAuser().getProviderList().get(0).getInvoiceRecords() != null && BaseApplication.getAuser().getProviderList().get(0).getInvoiceRecords().size() > 0) {
                    BaseApplication.getAuser().getProviderList().get(0).getInvoiceRecords().get(0).setStatus(1);
                }
                BaseApplication.getAuser().getProviderList().get(0).setIsVerify(status);
            }
        } catch (Exception e) {
            // Any exception along this chain of getters is caught and only printed.
            e.printStackTrace();
        }
    }
}
