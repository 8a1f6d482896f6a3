/*
 * Shows the banks returned by HttpManager.getSupportBankList in a ListView and hands the tapped
 * bank back to an open AddAccountActivity. initData starts the request and builds the adapter over
 * the bankCards list. The request's success callback appends to that same list and notifies the
 * adapter. Each row shows the bank logo and name.
 */
package com.velnetor.ewalletlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnetor.ewalletlib.R;
import com.velnetor.ewalletlib.http.HttpManager;
import com.velnetor.ewalletlib.http.model.BankCard2;
import com.velnetor.ewalletlib.http.model.BankCardListModel;
import com.velnetor.tools.adapter.ListViewAdapter;
import com.velnetor.tools.adapter.ViewHolder;
import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.utils.ImageLoadUtil;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.tools.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行银行卡相关操作
 */
public class SupportBankCardActivity extends BaseActivity {

    private ListView listView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SupportBankCardActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_activity_support_bank_card;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("银行卡列表");
        loadBankCards();
        // loadBankCards adds its results to this same list and then notifies the adapter, so rows
        // appear only once the request returns.
        bankCards = new ArrayList<BankCard2>();
        adapter = new BankCardAdapter(context, bankCards, R.layout.jrmf_e_item_bank_cark_list);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped card is passed to AddAccountActivity.showBankInfo when
                // CusActivityManager finds that screen. This list closes in either case.
                if (adapter != null) {
                    BankCard2 bankCard2 = (BankCard2) adapter.getItem(position);
                    AddAccountActivity addAccountActivity = CusActivityManager.getInstance().findActivity(AddAccountActivity.class);
                    if (addAccountActivity != null){
                        addAccountActivity.showBankInfo(bankCard2);
                    }
                    finish();
                }
            }
        });
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }


    List<BankCard2> bankCards;
    BankCardAdapter adapter;

    /**
     * 加载银行卡列表
     */
    private void loadBankCards() {
        // Both callbacks close the loading dialog first. A null model shows net_error_l, while a
        // null or empty cardList leaves the list empty without any message.
        DialogDisplay.getInstance().dialogLoading(this, "加载中...", this);
        HttpManager.getSupportBankList(context, userId, thirdToken, new OkHttpModelCallBack<BankCardListModel>() {
            @Override
            public void onFail(String e) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }

            @Override
            public void onSuccess(BankCardListModel model) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else if (model.cardList != null && model.cardList.size() > 0) {
                    // Results are appended to any existing entries rather than replacing them.
                    bankCards.addAll(model.cardList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Binds one BankCard2 to each row of jrmf_e_item_bank_cark_list, filling its logo and bank
     * name.
     */
    class BankCardAdapter extends ListViewAdapter<BankCard2> {

        public BankCardAdapter(Context mContext, List<BankCard2> mListString, int layoutId) {
            super(mContext, mListString, layoutId);
        }

        @Override
        public void convert(final ViewHolder holder, final BankCard2 bankCard2) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_bankCardLogo);
            TextView tv_cardName = (TextView) holder.getView(R.id.tv_cardName);

            // The logo is loaded only for a non-empty bankLogo, and the URL is put in the view's
            // tag before loadImage is called.
            if (StringUtil.isNotEmpty(bankCard2.bankLogo)) {
                imageView.setTag(bankCard2.bankLogo);
                ImageLoadUtil.getInstance().loadImage(imageView, bankCard2.bankLogo);
            }
            tv_cardName.setText(bankCard2.bankName);
        }
    }
}
