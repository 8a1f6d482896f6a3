/*
 * Plain data holder for one bank card entry, with every field a String. BankCardListResult,
 * BankListResult and WithdrawInfoResult each hold lists of it.
 */
package com.velnetor.walletlib.http.model;

public class BankCard {
    public String id;
    public String bankNo;
    public String subPartnerId;
    public String mobileNo;
    public String isValiMobile;
    public String mobileToken;
    public String bankCardNo;
    public String isCloud;
    public String identityNo;
    public String cardHolder;
    public String bankName;
    public String logo_url;
    public String partnerId;
    public String userId;
    public String createTime;
    public String payOrderlimit;//交易限额
    public String color;//银行标识色
    public String bankCardNoDesc;
}
