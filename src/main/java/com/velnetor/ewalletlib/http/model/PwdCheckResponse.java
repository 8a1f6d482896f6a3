package com.velnetor.ewalletlib.http.model;

/**
 * 密码、验证码校验结果
 */
public class PwdCheckResponse extends BaseModel {
}
