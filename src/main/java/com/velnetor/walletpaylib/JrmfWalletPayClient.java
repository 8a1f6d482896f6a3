/*
 * Starts a wallet payment from a host activity. The user id is saved and the amount is checked,
 * then a loading dialog is shown while HttpManager creates the order. Only a created order opens
 * PayTypeActivity for a result under the caller's request code. The order response picks the next
 * step: success stores account type, mobile number and user token before opening the pay-type
 * screen; code ER016 opens PayTypeActivity through its launch method; any other code shows the
 * server message. The deprecated entry skips ordering and opens WalletPayActivity directly.
 * closePayPageWithResult finishes an open pay-type screen from outside.
 */
package com.velnetor.walletpaylib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velnetor.tools.fragment.DialogDisplay;
import com.velnetor.tools.http.OkHttpModelCallBack;
import com.velnetor.tools.manager.CusActivityManager;
import com.velnetor.tools.utils.SPManager;
import com.velnetor.tools.utils.ToastUtil;
import com.velnetor.walletpaylib.http.HttpManager;
import com.velnetor.walletpaylib.model.CreateOrderModel;
import com.velnetor.walletpaylib.ui.BaseActivity;
import com.velnetor.walletpaylib.ui.PayTypeActivity;
import com.velnetor.walletpaylib.ui.WalletPayActivity;

import java.math.BigDecimal;

/**
 * @function:余额积分支付接口入口类
 */

public class JrmfWalletPayClient {
    /**
     * Bundle keys for the extras passed to the payment screens; a screen reading these extras has
     * to use the same strings.
     */
    public static final String TO_PERSON = "to_person";          //接收人昵称(可选字段)
    public static final String GOODS_NAME = "goods_name";        //商品详情(可选字段)
    public static final String SIGN = "sign";                    //签名
    public static final String RECEIVED_ID = "receiveId";        //安全用户标识
    public static final String ORDER_NUM = "order_num";          //订单号
    public static final String PAY_MONEY = "pay_money";            //支付金额
    public static final String CUS_ID = "cusId";                //用户appkey
    public static final String ORDER_STATE_CODE = "order_state_code";


    /**
     * 跳转余额支付页面（已废弃）
     *
     * @param activity      上下文
     * @param recAccountType 收款方账户类型（1.个人（默认）2.企业）
     * @param cusId         用户CusAppKey
     * @param receiveId     (用户自己系统的id)
     * @param sign          支付签名
     * @param payMoney      支付金额
     * @param toPerson      收款者昵称（选填）
     * @param goodsName     商品名称（选填）
     * @param orderNum      订单号(再次支付相同订单金额，必传)
     * @param requestCode   返回码
     */
    @Deprecated
    public static void enterWalletPayActivity(Activity activity, int recAccountType, String cusId, String receiveId, String sign,
                                              String payMoney, String toPerson, String goodsName, String orderNum,int isFreeze, String divideDetail, String divide,int requestCode) {

        // Every argument is copied into the extras unchanged with no order request or amount
        // check; recAccountType, isFreeze, divideDetail and divide use literal keys instead of the
        // constants.
        Intent intent = new Intent(activity, WalletPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(PAY_MONEY, payMoney);
        bundle.putString(TO_PERSON, toPerson);
        bundle.putString(GOODS_NAME, goodsName);
        bundle.putString(ORDER_NUM, orderNum);
        bundle.putString(CUS_ID, cusId);
        bundle.putInt("recAccountType", recAccountType);
        bundle.putString(RECEIVED_ID, receiveId);
        bundle.putString(SIGN, sign);
        bundle.putInt("isFreeze",isFreeze);
        bundle.putString("divideDetail",divideDetail);
        bundle.putString("divide",divide);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 下单并跳转余额支付页面
     *
     * @param activity      上下文
     * @param recAccountType 收款人账户类型（1.个人(默认）2.企业）
     * @param userId        当前用户id
     * @param receiveId     收款人用户id，可以是个人id，也可以是企业id（与recAccountType的取值相对应）
     * @param amount        支付金额（单位为分）
     * @param orderNum      订单号(再次支付相同订单金额，必传)
     * @param goodsName     商品名称（选填）
     * @param sign          签名
     * @param requestCode   返回码
     */
    public static void walletPay(Activity activity, int recAccountType, String userId, String receiveId, int amount, String orderNum, String goodsName, String sign, int requestCode) {
        // Delegates with payAccountType -1, isFreeze -1 and empty divide strings; because -1 is
        // not 2, a successful order later stores company_account_type as false.
        walletPayWithAccountType(activity, -1, recAccountType, userId, receiveId, amount, orderNum, goodsName, sign, -1, "", "", requestCode);
    }

    /**
     * 含账户类型的下单并跳转余额支付
     *
     * @param activity      上下文
     * @param payAccountType 付款方账户类型（1.个人（默认）2.企业）
     * @param recAccountType 收款人账户类型（1.个人(默认）2.企业）
     * @param userId        当前用户id
     * @param receiveId     收款人用户id，可以是个人id，也可以是企业id（与recAccountType的取值相对应）
     * @param amount        支付金额（单位为分）
     * @param orderNum      订单号(再次支付相同订单金额，必传)
     * @param goodsName     商品名称（选填）
     * @param sign          签名
     * @param isFreeze
     * @param divideDetail
     * @param divide
     * @param requestCode   页面请求码
     */
    public static void  walletPayWithAccountType(final Activity activity, final int payAccountType, final int recAccountType
            , String userId, final String receiveId, final int amount, final String orderNum, final String goodsName, String sign, final int isFreeze, final String divideDetail, final String divide,final int requestCode){

        // Saved before the amount checks, so a rejected amount still overwrites the stored user
        // id.
        SPManager.getInstance().putString(activity,"userId",userId);

        if(Double.valueOf(amount) > Integer.MAX_VALUE){
            ToastUtil.showToast(activity, "金额过大");
        }else if(amount < 0){
            // Negative amounts stop here with a toast; zero passes on to order creation.
            ToastUtil.showToast(activity,"金额不能小于0");
        }else{
            //第一步：下单
            DialogDisplay.getInstance().dialogLoading(activity, activity.getString(R.string.jrmf_wp_loading));
            // The order request is asynchronous, so the callback reads only the final copies of
            // the arguments captured here.
            HttpManager.createOrder(activity,payAccountType, recAccountType, userId, receiveId, amount, orderNum, goodsName, sign,isFreeze,divideDetail,divide,
                    new OkHttpModelCallBack<CreateOrderModel>() {
                        @Override
                        public void onSuccess(CreateOrderModel createOrderModel) {
                            // The dialog is closed before the finishing check so it is dismissed
                            // even when the host activity is going away.
                            DialogDisplay.getInstance().dialogCloseLoading(activity);
                            // If the host activity is finishing when the response arrives, no
                            // screen is opened and no toast is shown.
                            if (!activity.isFinishing()) {
                                //第二步：跳到支付页面

                                String amountStr = new BigDecimal(amount * 1.0 / 100).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                                // amountStr divides the amount by 100 and keeps two decimals with
                                // half-up rounding, e.g. 12345 becomes "123.45" and 5 becomes
                                // "0.05"; it is only used on this success branch.
                                if (createOrderModel.isSuc()) {
                                    // Stores true only when payAccountType is exactly 2; any other
                                    // value, including the -1 default, stores false.
                                    SPManager.getInstance().putBoolean(activity, "company_account_type", (payAccountType == 2 ? true : false));
                                    SPManager.getInstance().putString(activity, "jrmf_mn", createOrderModel.mobileNo);
                                    // The token goes into a static field on BaseActivity, so it
                                    // stays for the process rather than for this one call.
                                    BaseActivity.userToken = createOrderModel.userToken;
                                    jumpPayTypeActivity(activity, orderNum, createOrderModel, goodsName, amountStr,isFreeze,divideDetail,divide,requestCode);
                                } else if ("ER016".equals(createOrderModel.respstat)) {
                                    PayTypeActivity.launch(activity,orderNum,requestCode);
                                } else {
                                    ToastUtil.showToast(activity, createOrderModel.respmsg);
                                }

                            }
                        }

                        @Override
                        public void onFail(String e) {
                            // A failed request closes the dialog and shows a generic network
                            // error, without the isFinishing check used on success.
                            DialogDisplay.getInstance().dialogCloseLoading(activity);
                            ToastUtil.showToast(activity, activity.getString(R.string.jrmf_wp_network_error));
                        }
                    });
        }

    }

    /**
     * 跳转到支付类型页面
     *
     * @param context
     * @param orderNum
     * @param createOrderModel
     * @param goodsName
     * @param amount
     */
    static void jumpPayTypeActivity(Activity context, String orderNum, CreateOrderModel createOrderModel, String goodsName, String amount,int isFreeze, String divideDetail, String divide,int requestCode) {
        // The order model travels as a Serializable under "temp" and the amount as the already
        // formatted string, next to the freeze and divide extras.
        Intent intent = new Intent(context, PayTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("temp", createOrderModel);
        bundle.putString("amount", amount);
        bundle.putString("goodsName", goodsName);
        bundle.putString("orderNum", orderNum);
        bundle.putInt("isFreeze",isFreeze);
        bundle.putString("divideDetail",divideDetail);
        bundle.putString("divide",divide);
        intent.putExtras(bundle);
        context.startActivityForResult(intent,requestCode);
    }


    /**
     * Fills the same keys as the overload above except isFreeze, divideDetail and divide.
     */
    private static void jumpPayTypeActivity(Activity context, String orderNum, CreateOrderModel createOrderModel, String goodsName, String amount,int requestCode) {
        Intent intent = new Intent(context, PayTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("temp", createOrderModel);
        bundle.putString("amount", amount);
        bundle.putString("goodsName", goodsName);
        bundle.putString("orderNum", orderNum);
        intent.putExtras(bundle);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * 关闭支付类型页面并返回结果
     */
    public static void closePayPageWithResult() {
        // Looks up a live PayTypeActivity through CusActivityManager; a null result means the
        // screen is not open, and the call then does nothing.
        PayTypeActivity jrmfPayTypeActivity = CusActivityManager.getInstance().findActivity(PayTypeActivity.class);
        if (jrmfPayTypeActivity != null) {
            // Always finishes with the fixed code "0000".
            jrmfPayTypeActivity.finishWithResult("0000");
        }
    }




}
