/*
 * Server response to a card binding request, adding one flag to BaseModel.
 */
package com.velnetor.walletpaylib.model;

/**
 * 绑卡结果
 */
public class AddCardResultModel extends BaseModel {
    public int isSetPwd;// 非 0：还需要设置支付密码
}
