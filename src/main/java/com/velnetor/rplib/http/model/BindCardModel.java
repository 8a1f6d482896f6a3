/*
 * Bind-card result, holding only the status and the password flag.
 */
package com.velnetor.rplib.http.model;

/**
 * 绑卡结果
 */
public class BindCardModel extends BaseModel {
    public int isHasPwd;// 1：已设置支付密码
}
