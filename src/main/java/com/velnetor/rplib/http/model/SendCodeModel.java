/*
 * Result of sendBindCardCode; its mobileToken must be passed on to bindBankCard.
 */
package com.velnetor.rplib.http.model;

/**
 * 发送绑卡验证码结果
 */
public class SendCodeModel extends BaseModel {
    public String mobileToken;// 绑卡时回传
}
