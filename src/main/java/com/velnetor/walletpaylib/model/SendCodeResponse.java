/*
 * Response to sending a verification code, with values needed for later steps.
 */
package com.velnetor.walletpaylib.model;

/**
 * 发送验证码结果
 */
public class SendCodeResponse extends BaseModel {
    public String mobileToken;// 校验验证码时回传
    public String trade_id;// 快捷支付的交易 id
}
