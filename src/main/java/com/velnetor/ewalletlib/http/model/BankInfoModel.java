/*
 * Bank name and logo address; BankCard2 reuses these fields unchanged.
 */
package com.velnetor.ewalletlib.http.model;

/**
 * 银行名称及图标
 */
public class BankInfoModel {
    public String bankName;
    public String bankLogo;
}
