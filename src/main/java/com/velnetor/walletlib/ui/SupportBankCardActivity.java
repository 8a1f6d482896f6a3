/*
 * Shows the names of supported banks in a plain text list. initData creates an empty ArrayAdapter
 * and attaches it. It then fetches the bank list once behind a loading dialog and appends each
 * bank name to the adapter. The back button closes the screen.
 */
package com.velnetor.walletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.TitleBar;
import com.velnetor.walletlib.R;
import com.velnetor.walletlib.http.HttpManager;
import com.velnetor.walletlib.http.model.BankCard;
import com.velnetor.walletlib.http.model.BankListResult;

/**
 * 支持的银行列表
 */
public class SupportBankCardActivity extends BaseActivity {

    private ListView listView;
    private ArrayAdapter<String> adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SupportBankCardActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_w_activity_support_bank_card;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle("支持银行");
        // Uses the platform's single-line item layout, so each row shows one string from the
        // adapter.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        DialogDisplay.getInstance().dialogLoading(context, "加载中...", this);
        HttpManager.getBankList(context, userId, thirdToken, new OkHttpModelCallBack<BankListResult>() {
            @Override
            public void onSuccess(BankListResult result) {
                // Closed first in every callback outcome, so the dialog is gone once the request
                // ends.
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (result == null) {
                    ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
                } else if (result.isSuccess() && result.bankList != null) {
                    for (BankCard bank : result.bankList) {
                        // ArrayAdapter.add notifies the ListView by default, so each add updates
                        // the list.
                        adapter.add(bank.bankName);
                    }
                } else {
                    ToastUtil.showToast(context, result.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.jrmf_w_net_error_l));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
