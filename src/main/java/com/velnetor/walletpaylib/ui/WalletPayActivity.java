/*
 * Runs the wallet payment screen: it reads the order details from the launch extras, shows them,
 * and creates the order on the server when the user taps pay. The server's reply decides where the
 * user goes next: the pay-type page with or without password checking, or password setup. This
 * screen stores the returned userToken and a password-check flag in SPManager for later pages. The
 * outcome is always returned to the caller as RESULT_OK with the order number and a state code:
 * "0000" when the pay-type page finishes with RESULT_OK, "0001" when the user goes back, or the
 * server's "ER016".
 */
package com.velnetor.walletpaylib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.StringUtil;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.http.HttpManager;
import com.velnetor.walletpaylib.model.CreateOrderModel;
import com.velnetor.walletpaylib.widget.TitleBar;

import java.math.BigDecimal;

/**
 * 钱包支付页面
 */
public class WalletPayActivity extends BaseActivity {

    private TitleBar titlebar;
    private TextView payMoneyTv;
    private TextView goodsTv;
    private TextView orderNumTv;
    private TextView receiveUserTv;
    private Button payBtn;

    /**
     * Derived from payMoneyFen in initData and used only for display and to pass to the pay-type
     * page.
     */
    String payMoney; // 支付金额 ,两位小数,单位元
    String goodsName; // 商品名称
    private String orderNum; // 订单编号
    private String toPerson; // 收款人
    private String customerId; // 商戶的客戶編號
    private String receiveId; // 被转账人/收款人的编号
    private String sign; // 签名

    /**
     * The amount sent to createOrder, in fen, taken as an int straight from the "pay_money" extra.
     */
    private int payMoneyFen; // 支付金额，单位分
    private int recAccountType; // 转账方账号类型
    //营销（分账）相关
    private int divideType;// 营销分账类型
    private String divideDetail;// 营销分账详情
    private String divideText;// 营销分账相关信息

    private LinearLayout receiptPersonLayout;
    private LinearLayout goodsLayout;
    private LinearLayout orderNumLayout;


    @Override
    public int getLayoutId() {
        return R.layout.jrmf_wp_activity_wallet_pay;
    }

    @Override
    public void initView() {
        titlebar = (TitleBar) findViewById(R.id.actionbar);
        titlebar.setTitle("钱包支付");
        payMoneyTv = (TextView) findViewById(R.id.tv_payMoney);
        goodsTv = (TextView) findViewById(R.id.tv_goods);
        orderNumTv = (TextView) findViewById(R.id.tv_orderNum);
        receiveUserTv = (TextView) findViewById(R.id.tv_receiptPerson);
        payBtn = (Button) findViewById(R.id.btn_pay);
        receiptPersonLayout = (LinearLayout) findViewById(R.id.ll_receiptPerson);
        goodsLayout = (LinearLayout) findViewById(R.id.ll_goods);
        orderNumLayout = (LinearLayout) findViewById(R.id.ll_orderNum);

    }

    @Override
    public void initListener() {
        titlebar.getIvBack().setOnClickListener(this);
        payBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        if (bundle != null) {
            payMoneyFen = bundle.getInt("pay_money");// 支付金额转换为两位小数
            double result = Double.valueOf(payMoneyFen);
            // The fen amount is divided by 100 as a double and rounded to two places, e.g. 1234
            // becomes 12.34 and 5 becomes 0.05.
            payMoney = new BigDecimal(result / 100).setScale(2,
                    BigDecimal.ROUND_HALF_DOWN).toString();
            goodsName = bundle.getString("goods_name");
            if (StringUtil.isEmpty(goodsName)) {
                goodsLayout.setVisibility(View.GONE);
            }

            toPerson = bundle.getString("to_person");
            if (StringUtil.isEmpty(toPerson)) {
                receiptPersonLayout.setVisibility(View.GONE);
            }
            orderNum = bundle.getString("order_num");

            customerId = bundle.getString("cusId");
            recAccountType = bundle.getInt("recAccountType");
            // 用户ID
            SPManager.getInstance().putString(context, "userId", customerId);
            receiveId = bundle.getString("receiveId");
            sign = bundle.getString("sign");

            payMoneyTv.setText(payMoney);
            goodsTv.setText(goodsName);
            receiveUserTv.setText(toPerson);
            orderNumTv.setText(orderNum);

            //营销（分账）相关
            divideType=bundle.getInt("divide",0);
            divideDetail=bundle.getString("divideDetail");
            divideText=bundle.getString("divide") ;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_pay) {
            pay();

        } else if (i == R.id.iv_back) {
            // The back icon returns "0001" in the same way as the system back button.
            finishWithState("0001");

        } else if (i == R.id.iv_back) {
            finish();
        }

    }

    /**
     * 创建订单，根据密码状态跳转
     */
    private void pay() {

        DialogDisplay.getInstance().dialogLoading(context,
                getString(R.string.jrmf_wp_loading));
        // Sends the amount in fen together with the signature and the divide fields read in
        // initData.
        HttpManager.createOrder(context, 0, recAccountType,
                customerId, receiveId, payMoneyFen, orderNum,
                goodsName, sign,
                divideType,divideDetail,divideText,
                new OkHttpModelCallBack<CreateOrderModel>() {
                    @Override
                    public void onSuccess(CreateOrderModel result) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        if (result.isSuc()) {
                            // Replaces the inherited userToken with the server's token before
                            // moving on, so the later requests use it.
                            userToken = result.userToken;
                            // The "isVailPwd" preference is written on every successful reply,
                            // true here and false in the else branch.
                            if (1 == result.isVailPwd) {
                                SPManager.getInstance().putBoolean(context, "isVailPwd", true);
                                // 密码验证
                                goToPayType(result, goodsName, payMoney, 2, true);
                            } else {
                                SPManager.getInstance().putBoolean(context, "isVailPwd", false);
                                // When bSetPwd is "1", password setup is opened with no extras and
                                // without asking for a result, so this screen stays open and
                                // returns nothing from there.
                                if ("1".equals(result.bSetPwd)) {
                                    Intent intent = new Intent(
                                            WalletPayActivity.this, SetPwdActivity.class);
                                    startActivity(intent);
                                } else {
                                    goToPayType(result, goodsName, payMoney, 2, false);
                                }
                            }

                        } else {
                            // Only "ER016" ends the screen, and the caller receives it as the
                            // state code; any other error shows a toast and keeps the screen open.
                            if ("ER016".equals(result.respstat)) {
                                finishWithState(result.respstat);
                            } else {
                                ToastUtil.showToast(WalletPayActivity.this, result.respmsg);
                            }
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, context.getString(R.string.jrmf_wp_network_error));
                    }

                });

    }

    /**
     * 跳转到支付方式
     *
     * @param result     CreateOrderModel
     * @param goodsName  商品名称
     * @param payMoney   订单金额，单位元
     * @param payType    支付类型
     * @param isVailPwd  是否验证密码
     */
    public void goToPayType(CreateOrderModel result, String goodsName,
                            String payMoney, int payType, boolean isVailPwd) {
        Intent intent = new Intent(this, PayTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("temp", result);
        intent.putExtras(bundle);
        intent.putExtra("envelopestype", payType);
        intent.putExtra("amount", payMoney);
        intent.putExtra("isVailPwd", isVailPwd);
        intent.putExtra("goodsName", goodsName);
        // Request code 999 is the one that onActivityResult checks for.
        startActivityForResult(intent, 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 999 finishes this screen with "0000"; any other result
        // leaves it open.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            finishWithState("0000");
        }
    }

    @Override
    public void onBackPressed() {
        finishWithState("0001");
    }

    /**
     * Always sets RESULT_OK, so the caller tells the outcome apart by "order_state_code" and not
     * by the result code.
     */
    final void finishWithState(String resultCode) {
        Intent intent = new Intent();
        intent.putExtra("order_num", orderNum);
        intent.putExtra("order_state_code", resultCode);
        setResult(RESULT_OK, intent);
        finish();
    }

}
