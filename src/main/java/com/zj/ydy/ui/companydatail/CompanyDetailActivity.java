/*
 * Short-lived routing screen. It reads a company name from the launch extras and shows a wait
 * dialog while TenderApi looks the company up. The first match's isProvider flag decides which
 * detail activity opens, and that activity receives the matched company name under "companyName".
 * Whatever the outcome, the callback dismisses the dialog and finishes this activity, so it never
 * stays on the back stack.
 */
package com.zj.ydy.ui.companydatail;

import android.os.Bundle;
import android.view.Window;

import com.base.android.dialog.SweetAlertDialog;
import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.zj.hlj.ui.BaseActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.ToastUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.CompanyMsgActivity;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.bean.CompanyBean;
import com.zj.ydy.ui.tender.bean.CompanyItemBean;
import com.zj.ydy.ui.tender.http.TenderApi;

import org.json.JSONObject;

/**
 * 公司详情入口：按传入的公司名（extra "name"）查公司，供应商打开 CompanyMsgActivity，
 * 开发商打开 DevelopCompanyMsgActivity，本页随即关闭
 */
public class CompanyDetailActivity extends BaseActivity {
    /**
     * Defaults to the empty string, so the lookup is still sent when the "name" extra is absent.
     */
    private String name = "";
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.company_detail_layout);
        changeStatusBarColor();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("name")) {
            name = bundle.getString("name");
        }
        dialog = new SweetAlertDialog(context);
        dialog.setMessage("请稍候");
        dialog.show();
        // The result arrives asynchronously in onGetResult. The dialog shown just before stays up
        // until then.
        TenderApi.companyMsg(context, name, new IApiCallBack() {
            @Override
            public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                try {
                    // -1 is the error code treated as a failed request; it gets the generic
                    // failure toast. Any other code is parsed as a reply.
                    if (errorCode != -1) {
                        CompanyBean companyBean = FastJsonUtil.parseObject(response.toString(), CompanyBean.class);
                        if (companyBean != null && companyBean.isSuccess() && companyBean.getResponse() != null
                                && companyBean.getResponse().getItem().size() > 0) {
                            // Only the first match is used, even if the reply lists several
                            // companies.
                            CompanyItemBean itemBean = companyBean.getResponse().getItem().get(0);
                            Bundle nameBundle = new Bundle();
                            nameBundle.putString("companyName", itemBean.getCompanyName());
                            // Any isProvider value other than 1 goes to the developer-company
                            // screen.
                            if (itemBean.getIsProvider() == 1) {//供应商
                                IntentUtil.startActivity(context, CompanyMsgActivity.class, nameBundle);
                            } else {
                                IntentUtil.startActivity(context, DevelopCompanyMsgActivity.class, nameBundle);
                            }
                        } else {
                            ToastUtil.showToast(context, "获取数据失败");
                        }
                    } else {
                        ToastUtil.showToast(context, getString(R.string.fail_access));
                    }
                } catch (Exception e) {
                    // Parse or cast failures are only logged, with no toast. The dismiss and
                    // finish below still run.
                    e.printStackTrace();
                }
                // Placed after the try/catch so the dialog closes and the activity finishes on
                // every path, including failures.
                dialog.dismiss();
                finish();
            }
        });
    }
}
