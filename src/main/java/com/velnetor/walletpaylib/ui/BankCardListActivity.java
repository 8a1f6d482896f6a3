/*
 * Fetches the list of banks from HttpManager.getBankList and shows each bank's name and logo in a
 * ListView. loadBanks runs once from initData and again each time the refresh view is tapped. Its
 * success path fills the shared bankList field that MyAdapter reads. A successful but empty
 * response reveals the refresh view instead of changing the list, and a failed status or a network
 * error shows a toast. Tapping a row has no effect because onItemClick is empty.
 */
package com.velnetor.walletpaylib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.http.HttpManager;
import com.velnetor.walletpaylib.model.BankModel;
import com.velnetor.walletpaylib.widget.TitleBar;

import java.util.List;

/**
 * 银行卡列表
 */
public class BankCardListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TitleBar titleBar;
    private ListView listView;
    /**
     * Hidden at first; shown only when a successful response carries no banks, and hidden again
     * once a non-empty list arrives.
     */
    TextView refreshView;
    /**
     * Stays null until the first non-empty success; MyAdapter reports zero rows until then.
     */
    List<BankModel.BankVo> bankList;
    MyAdapter adapter;

    public static void start(Activity context) {
        Intent intent = new Intent(context, BankCardListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_wp_activity_bank_card_list;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.actionbar);
        refreshView = (TextView) findViewById(R.id.refresh);
        refreshView.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.recyclerview);
        adapter = new MyAdapter();
        // The adapter is attached while bankList is still null, which works because getCount
        // returns 0 in that case.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The superclass initData is an empty hook, so this call has no effect.
        super.initData(savedInstanceState);
        titleBar.setTitle("银行卡列表");
        // BaseActivity runs initView before initData, so the adapter and refresh view already
        // exist when the load starts.
        loadBanks();
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        // The refresh view uses its own listener instead of onClick, which only handles the back
        // icon.
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBanks();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        }
    }

    final void loadBanks() {
        // The loading dialog is closed in both callbacks, whichever way the request ends.
        DialogDisplay.getInstance().dialogLoading(context, getString(R.string.jrmf_wp_loading));
        HttpManager.getBankList(context, new OkHttpModelCallBack<BankModel>() {
            @Override
            public void onSuccess(BankModel result) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (result.isSuc()) {
                    // On an empty or null list, bankList is left as it was, so any rows already
                    // shown stay visible above the refresh view.
                    if (result.bankList == null || result.bankList.size() <= 0) {
                        refreshView.setVisibility(View.VISIBLE);
                    } else {
                        refreshView.setVisibility(View.GONE);
                        bankList = result.bankList;
                        // Makes the ListView query getCount and getView again against the new
                        // list.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showToast(context, result.respmsg);
                }
            }

            @Override
            public void onFail(String error) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, context.getString(R.string.jrmf_wp_network_error));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The null check lets the ListView ask for a count before any data has arrived.
            return bankList != null ? bankList.size() : 0;
        }

        @Override
        public BankModel.BankVo getItem(int position) {
            // Assumes bankList is loaded and the position is in range, which holds whenever
            // getCount is above zero.
            return bankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankModel.BankVo vo = bankList.get(position);
            MyViewHolder holder;
            // View holder pattern: each row layout is inflated once, its child views are cached in
            // the tag, and recycled rows reuse them.
            if (convertView == null) {
                convertView = LayoutInflater.from(BankCardListActivity.this).inflate(R.layout.jrmf_wp_adapter_banklist_item, parent, false);
                holder = new MyViewHolder();
                holder.iv_bank_icon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
                holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            holder.tv_bank_name.setText(vo.bankname);
            // Loads the bank logo from its URL into the row icon through ImageLoadUtil.
            ImageLoadUtil.getInstance().loadImage(holder.iv_bank_icon, vo.logo_url);
            return convertView;
        }

        class MyViewHolder {
            ImageView iv_bank_icon;
            TextView tv_bank_name;
        }
    }

}
