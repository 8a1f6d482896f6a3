/*
 * Shows the names of banks returned by the server in a plain one-line list. initView wires the
 * adapter to bankNames, shows a cancelable loading dialog and starts the request. The callback
 * closes the dialog, then either fills the list or shows the server's message.
 */
package com.velnetor.rplib.ui2;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnetor.rplib.R;
import com.velnetor.rplib.http.HttpManager;
import com.velnetor.rplib.http.model.BankListModel;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持绑定的银行列表
 */
public class BankCardListActivity extends BaseActivity {

    private ListView listView;
    /**
     * The adapter's backing list, filled in place. The adapter must be told with
     * notifyDataSetChanged after each change.
     */
    private final List<String> bankNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_rp_activity_bank_list;
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.lv_banks);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, bankNames);
        listView.setAdapter(adapter);
        // Passing this as the listener means a back-key cancel of the dialog reaches
        // BaseActivity.onCancel.
        DialogDisplay.getInstance().dialogLoading(context, "加载中...", this);
        HttpManager.getBankList(context, new OkHttpModelCallBack<BankListModel>() {
            @Override
            public void onSuccess(BankListModel model) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                // A successful response with a null bankList also falls to the else branch and
                // shows respmsg.
                if (model.isSuccess() && model.bankList != null) {
                    for (BankListModel.Bank bank : model.bankList) {
                        bankNames.add(bank.bankname);
                    }
                    adapter.notifyDataSetChanged();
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

    @Override
    public void initListener() {
        actionBarView.getIvBack().setOnClickListener(this);
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
