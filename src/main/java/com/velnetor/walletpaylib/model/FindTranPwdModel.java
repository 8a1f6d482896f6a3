/*
 * Response to the password recovery check, carrying a validation token.
 */
package com.velnetor.walletpaylib.model;

/**
 * 找回支付密码校验结果
 */
public class FindTranPwdModel extends BaseModel {
    public String valiToken;// 设置新密码时回传
}
