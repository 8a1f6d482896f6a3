/*
 * Shows a confirmation screen for one invoice whose id arrives in the launching intent's extras.
 * Pressing confirm sends that id through EnterpriseApplyApi.confirmInvoice while a progress dialog
 * is up. On errorcode "00" it marks an invoice record in the cached user data with status 2 and
 * closes; otherwise it toasts the server message or a generic failure string.
 */
package com.zj.ydy.ui.apply;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.apply.http.EnterpriseApplyApi;

import org.json.JSONObject;

public class ConfirmInvoiceActivity extends BaseActivity {

    private SweetAlertDialog dialog;
    /**
     * -1 means no id was passed, since the key is read only when the extras contain invoice_id;
     * confirm() refuses to send a request while it stays -1.
     */
    private int invoice_id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commit_invoice_success_layout);
        changeStatusBarColor();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("invoice_id")) {
                invoice_id = bundle.getInt("invoice_id");
            }
        }
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }


    private void confirm() {
        if (invoice_id == -1) {
            ToastUtil.showToast(context, "数据错误，请重新登录后再尝试此操作！");
            return;
        }
        // A new dialog is made for each confirmation and kept in the field so the callback can
        // dismiss it; outside touches do not close it while the request runs.
        dialog = new SweetAlertDialog(this);
        dialog.setMessage("正在确认...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        EnterpriseApplyApi.confirmInvoice(context, invoice_id, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                // The dialog is dismissed first on every path; an errorCode of -1 skips parsing
                // and shows the fail_access string.
                dialog.dismiss();
                if (errorCode != -1) {
                    try {
                        // A missing errorcode or msg key throws here, and the catch only prints
                        // it, leaving the screen open.
                        if ("00".equals(response.getString("errorcode"))) {
                            //更新状态
                            setInvoiceStatus();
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

    /***
     * 确认发票的时候设置发票的状态
     */
    private void setInvoiceStatus() {
        try {
            // Each link of the chain is null- and size-checked, so the update is skipped when the
            // user, the provider list or its invoice records are missing or empty; only the first
            // record of the first provider is changed.
            if (BaseApplication.getAuser() != null && BaseApplication.getAuser().getProviderList() != null && BaseApplication.getAuser().getProviderList().size() > 0
                    && BaseApplication.getAuser().getProviderList().get(0).getInvoiceRecords() != null && BaseApplication.getAuser().getProviderList().get(0).getInvoiceRecords().size() > 0) {
                BaseApplication.getAuser().getProviderList().get(0).getInvoiceRecords().get(0).setStatus(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
