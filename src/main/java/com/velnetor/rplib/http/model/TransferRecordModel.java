/*
 * Details of one transfer; amount is a yuan string and transferType codes the funding source as
 * its comment lists.
 */
package com.velnetor.rplib.http.model;

public class TransferRecordModel extends BaseModel {
    public String amount; //交易金额，单位：元
    public String dealTime;
    public String transferTime;
    public String username;//用户名
    public String sendUserName;//对方用户名
    public int transferType; //0，钱包余额；1，支付宝；2，微信支付
    public boolean isSelf;
}
