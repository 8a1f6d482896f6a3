/*
 * Shows the details of one transaction without any network call, so everything displayed comes
 * from the caller. Callers open it through start, which puts each field into a Bundle under a
 * fixed string key. initData reads those same keys from the Bundle it receives and fills the text
 * views that initView looks up, so the keys in both places must stay identical. The back arrow is
 * the only control that is wired, and it just closes the page.
 */
package com.velnetor.ewalletlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnetor.ewalletlib.R;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.view.TitleBar;

/**
 * 交易详情
 */
public class TradeDetailActivity extends BaseActivity {

    private TextView moneyText;
    private TextView tradeStateText;
    private TextView tradeTypeText;
    private TextView tradeTimeText;
    private TextView tradeNoText;
    private TextView transferTitleText;
    private TextView transferText;

    /**
     * Starts the page from the caller's Activity. Null strings are stored as they are, and every
     * key used here must match one read in initData.
     */
    public static void start(Activity activity, String opType, String opTime, String orderNo, String moneyYuan, int transferType,
                             String charge, String tradeName, String payTypeDesc, String bankName, String bankCardNo, String typeDesc) {
        Intent intent = new Intent(activity, TradeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("opType", opType);
        bundle.putString("opTime", opTime);
        bundle.putString("orderNo", orderNo);
        bundle.putString("moneyYuan", moneyYuan);
        bundle.putInt("transferType", transferType);
        bundle.putString("charge", charge);
        bundle.putString("tradeName", tradeName);
        bundle.putString("payTypeDesc", payTypeDesc);
        bundle.putString("bankName", bankName);
        bundle.putString("bankCardNo", bankCardNo);
        bundle.putString("typeDesc", typeDesc);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jrmf_e_activity_trade_detail;
    }

    @Override
    public void initView() {
        // titleBar is inherited. initListener and initData both use it, so it has to be assigned
        // here.
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        moneyText = (TextView) findViewById(R.id.tv_money);
        tradeStateText = (TextView) findViewById(R.id.tv_tradeState);
        tradeTypeText = (TextView) findViewById(R.id.tv_tradeType);
        tradeTimeText = (TextView) findViewById(R.id.tv_tradeTime);
        tradeNoText = (TextView) findViewById(R.id.tv_tradeNo);
        transferTitleText = (TextView) findViewById(R.id.tv_transferTypeTitle);
        transferText = (TextView) findViewById(R.id.tv_transferType);
    }

    @Override
    public void initListener() {
        // The activity is the listener, so clicks on the back arrow reach onClick.
        titleBar.getIvBack().setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        // The title is set before the null check, so it shows even when no data arrives.
        titleBar.setTitle(getString(R.string.jrmf_e_trade_detail_title));
        // With no Bundle, every field keeps its layout default.
        if (bundle == null) {
            return;
        }
        // 收入显示"+"，其他都按支出显示"-"
        String sign = "in".equals(bundle.getString("opType")) ? "+" : "-";
        // Example: opType "out" and moneyYuan "12.5" show "-" followed by whatever formatMoney
        // returns for "12.5".
        moneyText.setText(sign + StringUtil.formatMoney(bundle.getString("moneyYuan")));
        tradeStateText.setText(bundle.getString("tradeName"));
        tradeTypeText.setText(bundle.getString("typeDesc"));
        tradeTimeText.setText(bundle.getString("opTime"));
        tradeNoText.setText(bundle.getString("orderNo"));
        // 有银行卡时显示到账银行卡，否则显示支付方式
        if (StringUtil.isNotEmpty(bundle.getString("bankName"))) {
            transferTitleText.setText("银行卡");
            transferText.setText(bundle.getString("bankName") + "(" + StringUtil.getAfterFour(bundle.getString("bankCardNo")) + ")");
        } else {
            transferTitleText.setText("支付方式");
            transferText.setText(bundle.getString("payTypeDesc"));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow ends the page; all other clicks are ignored.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
