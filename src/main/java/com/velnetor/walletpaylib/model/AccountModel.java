/*
 * Plain serializable record of a bound card from the order result. Each field holds the server
 * value as sent.
 */
package com.velnetor.walletpaylib.model;

import java.io.Serializable;

/**
 * 已绑定的银行卡（下单结果里的 myBankcards）
 */
public class AccountModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public String bankCardNo;// 银行卡号
    public String bankCardNoDesc;// 卡号尾号描述
    public String bankName;// 银行名称
    public String mobileNo;// 预留手机号
    public String logo_url;// 银行 logo
}
