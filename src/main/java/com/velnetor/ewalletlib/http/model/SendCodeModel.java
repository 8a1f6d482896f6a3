/*
 * Result of sending a verification code, carrying the mobileToken that the server returns.
 */
package com.velnetor.ewalletlib.http.model;

/**
 * 发送验证码结果
 */
public class SendCodeModel extends BaseModel {
    public String mobileToken;
}
