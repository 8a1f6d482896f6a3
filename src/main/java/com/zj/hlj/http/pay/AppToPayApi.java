/*
 * Builds the wallet and payment requests. These cover WeChat recharge and its cancellation,
 * withdrawals, withdrawal limits, balance history, phone and password binding, and sending,
 * receiving, refusing and looking up transfers. Every method wraps a HeadBean and a content map
 * with getRequestData and posts to UrlUtil.pay through the inherited httpRequest. Most money
 * operations share the "handleMoney" head code and are told apart by the content "action" field.
 * The rest put the operation name in the head code itself and send no action. sendMoney,
 * receiveMoney and refuseMoney fill in the current user's wkId from BaseApplication.getAuser(), so
 * the caller passes only the other party's id.
 */
package com.zj.hlj.http.pay;

import android.content.Context;
import android.text.TextUtils;

import com.base.android.utils.IApiCallBack;
import com.zj.hlj.bean.base.HeadBean;
import com.zj.hlj.bean.wallet.WXPayForTransfer;
import com.zj.hlj.http.BaseNetworkRequestApi;
import com.zj.hlj.http.base.SetHead;
import com.zj.hlj.hx.chatuidemo.BaseApplication;
import com.zj.hlj.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class AppToPayApi extends BaseNetworkRequestApi {
    /**
     * Wraps the head and content under "head" and "content" in a new map.
     */
    public static Map getRequestData(HeadBean headBean, Map content) {
        Map map = new HashMap();
        map.put("head", headBean);
        map.put("content", content);
        return map;
    }

    /**
     * 微信支付
     * @param context
     * @param total_fee 金额
     * @param client_ip 客户端ip
     * @param transferBean 转账信息，为null时不传
     * @param proxy
     */
    public static void wxToPay(Context context,double total_fee,String client_ip,WXPayForTransfer transferBean, IApiCallBack proxy){
        // A recharge is action "recharge" with pay_method 0. total_fee goes as a double here,
        // while the withdrawal methods send it as a String.
        HeadBean headBean = SetHead.getHeadBean(context,"handleMoney");
        Map content = new HashMap();
        content.put("action", "recharge");
        content.put("pay_method", 0);
        content.put("total_fee", total_fee);
        content.put("client_ip", client_ip);
        // When a transfer bean is given, the recharge also carries is_send_money, from_wkid and
        // to_wkid from it. memo is added only when it is neither null nor empty.
        if(null!=transferBean){
        content.put("is_send_money", transferBean.getIs_send_money());
        content.put("from_wkid", transferBean.getFrom_wkid());
        content.put("to_wkid", transferBean.getTo_wkid());
            if(!TextUtils.isEmpty(transferBean.getMemo())){
            content.put("memo", transferBean.getMemo());
            }
        }
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 提现到微信
     * @param context
     * @param openid 微信的openid
     * @param name_cn 真实姓名
     * @param total_fee 提现金额
     * @param spbill_create_ip Trade.spbill_create_ip
     * @param mobile 手机号码
     * @param hash_password 密码哈希
     * @param proxy
     */
    public static void withdrawDepositToWX(Context context,String openid,String name_cn,String total_fee,String spbill_create_ip,String mobile,String hash_password, IApiCallBack proxy){
        // WeChat withdrawal uses the "handleMoney" code with action "exchange_cash", and it
        // identifies the WeChat account by openid and the real name.
        HeadBean headBean = SetHead.getHeadBean(context,"handleMoney");
        Map content = new HashMap();
        content.put("action", "exchange_cash");
        content.put("openid", openid);
        content.put("name_cn", name_cn);
        content.put("total_fee",total_fee );
        content.put("spbill_create_ip", spbill_create_ip);
        content.put("mobile", mobile);
        content.put("hash_password", hash_password);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 提现到银行账户
     * @param context
     * @param hash_password 密码哈希
     * @param account 银行卡号
     * @param name 持卡人姓名
     * @param proxy
     */
    public static void withdrawDeposit(Context context,String total_fee,String mobile,String hash_password,String account,String name, IApiCallBack proxy){
        // Bank withdrawal puts "exchange_cash" in the head code itself and sends no action field.
        // The card is identified by account and holder name.
        HeadBean headBean = SetHead.getHeadBean(context,"exchange_cash");
        Map content = new HashMap();
        content.put("total_fee",total_fee );
        content.put("mobile", mobile);
        content.put("hash_password", hash_password);
        content.put("account", account);
        content.put("name", name);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 取消微信支付
     * @param context
     * @param serial_number 余额变动流水
     */
    public static void cancelWXPay(Context context,String serial_number, IApiCallBack proxy){
        // A cancellation reuses action "recharge", marks it with handle 1, and picks the recharge
        // by serial_number without sending any amount.
        HeadBean headBean = SetHead.getHeadBean(context,"handleMoney");
        Map content = new HashMap();
        content.put("action", "recharge");
        content.put("handle", 1);
        content.put("serial_number", serial_number);

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 获取提现限额
     * @param context
     * @param proxy
     */
    public static void getExchangeLimit(Context context, IApiCallBack proxy){
        // The content is empty but is still wrapped, so the request body still has a "content"
        // key.
        HeadBean headBean = SetHead.getHeadBean(context,"get_exchange_cash_limit");
        Map content = new HashMap();
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 获取钱包提现限额
     * @param context
     * @param proxy
     */
    public static void getWalletExchangeLimit(Context context, IApiCallBack proxy){
        // This builds the same request as getExchangeLimit: the same head code, empty content and
        // the same URL.
        HeadBean headBean = SetHead.getHeadBean(context,"get_exchange_cash_limit");
        Map content = new HashMap();

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 余额明细
     * @param context
     * @param page
     * @param rows
     * @param proxy
     */
    public static void moneyDetailList(Context context, int page,int rows, IApiCallBack proxy){
        // page and rows are sent as given with no range check, so a value such as 0 or a negative
        // number reaches the request.
        HeadBean headBean = SetHead.getHeadBean(context,"list");
        Map content = new HashMap();
        content.put("page", page);
        content.put("rows", rows);

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 检查是否绑定密码和手机
     * @param context
     * @param proxy
     */
    public static void checkBinding(Context context, IApiCallBack proxy){
        // Only the head code says what is asked; the content is empty.
        HeadBean headBean = SetHead.getHeadBean(context,"check_binding");
        Map content = new HashMap();
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 手机绑定
     * @param context
     * @param mobile 要绑定的手机号码
     * @param verify_code 验证码
     * @param proxy
     */
    public static void mobileBinding(Context context,String mobile,String verify_code, IApiCallBack proxy){
        // The verify_code is sent together with the mobile number it belongs to.
        HeadBean headBean = SetHead.getHeadBean(context,"mobile_binding");
        Map content = new HashMap();
        content.put("mobile", mobile);
        content.put("verify_code", verify_code);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 密码绑定 psw_binding
     * @param context
     * @param mobile  要绑定的手机号码
     * @param password 密码
     * @param verify_code   验证码
     * @param proxy
     */
    public static void passWordBinding(Context context,String mobile,String password, String verify_code, IApiCallBack proxy){
        // Password binding sends the mobile number and verify_code along with the password.
        HeadBean headBean = SetHead.getHeadBean(context,"psw_binding");
        Map content = new HashMap();
        content.put("mobile", mobile);
        content.put("password", password);
        content.put("verify_code", verify_code);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 发钱
     * @param context
     * @param to_wkid 对方用户id
     * @param total_fee 支付金额
     * @param memo 备注
     * @param hash_password 密码哈希
     * @param proxy
     */
    public static void sendMoney(Context context,String to_wkid,double total_fee,String memo,String hash_password, IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context,"handleMoney");
        Map content = new HashMap();
        content.put("action", "send_money");
        // The sender is always the current user. memo is left out when it is null or empty, while
        // hash_password is always put, even if null.
        content.put("from_wkid", BaseApplication.getAuser().getWkId());
        content.put("to_wkid", to_wkid);
        content.put("total_fee", total_fee);
        if(!TextUtils.isEmpty(memo)){
        content.put("memo", memo);
        }
        content.put("hash_password",hash_password);

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 收钱
     * @param context
     * @param from_wkid 对方用户id
     * @param payment_serial_number 收款流水号
     * @param proxy
     */
    public static void receiveMoney(Context context,String from_wkid,String payment_serial_number, IApiCallBack proxy){
        // The current user is the receiver here. from_wkid and payment_serial_number name the
        // incoming transfer.
        HeadBean headBean = SetHead.getHeadBean(context,"handleMoney");
        Map content = new HashMap();
        content.put("action", "get_money");
        content.put("from_wkid", from_wkid);
        content.put("to_wkid", BaseApplication.getAuser().getWkId());
        content.put("payment_serial_number", payment_serial_number);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 拒收
     * @param context
     * @param from_wkid
     * @param payment_serial_number
     * @param proxy
     */
    public static void refuseMoney(Context context,String from_wkid,String payment_serial_number, IApiCallBack proxy){
        HeadBean headBean = SetHead.getHeadBean(context,"handleMoney");
        Map content = new HashMap();
        // Refusing sends the same fields as receiveMoney and differs only in action
        // "refuse_money".
        content.put("action", "refuse_money");
        content.put("from_wkid", from_wkid);
        content.put("to_wkid", BaseApplication.getAuser().getWkId());
        content.put("payment_serial_number", payment_serial_number);
        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

    /**
     * 获取订单详细
     * @param context
     * @param payment_serial_number 支付流水
     * @param proxy
     */
    public static void getMoneyDetail(Context context,String payment_serial_number, IApiCallBack proxy){
        // The lookup is keyed only by payment_serial_number, with no user id in the content.
        HeadBean headBean = SetHead.getHeadBean(context,"handleMoney");
        Map content = new HashMap();
        content.put("action", "get_money_detail");
        content.put("payment_serial_number", payment_serial_number);

        Map requestMap = getRequestData(headBean, content);
        String url = UrlUtil.pay(context);
        httpRequest.requestData(context, url, requestMap, proxy);
    }

}
