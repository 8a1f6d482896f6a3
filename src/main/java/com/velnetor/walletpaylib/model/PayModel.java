/*
 * Payment response with channel parameters, a page address or the exceeded limit.
 */
package com.velnetor.walletpaylib.model;

/**
 * 支付结果
 */
public class PayModel extends BaseModel {
    public String paramStr;// 支付宝支付参数
    public String payUrl;// 微信支付页面地址
    public String limitMoney;// 超限时的限额
}
