package com.velnetor.walletpaylib.model;

import java.util.List;

/**
 * 创建订单结果
 */

public class CreateOrderModel extends BaseModel {
    /**
     * Flags here are strings or ints as the server sends them, so compare them in that form.
     */
    public String bSetPwd;// 是否已设置了支付密码
    public String balance;// 账户余额
    public String userToken;// 用户token
    public List<AccountModel> myBankcards;// 银行卡列表
    public String mfOrderNo;// 订单号
    public String mobileNo;// 手机号
    public int isComplete;// 信息是否完整
    public int isVailPwd;// 是否验证过密码
    public String isSupportMulCard; // 是否支持多卡切换
    public String isSupportWeChatPay;// 是否支持微信支付
    public String isSupportAliPay;// 是否支持支付宝支付
}
