/*
 * Card shown for top-up; it does not extend BaseModel, so it carries no status fields.
 */
package com.velnetor.ewalletlib.http.model;

/**
 * 充值用的银行卡
 */
public class BankCardModel {
    public String bankCardNo;
    public String bankCardNoDesc;
    public String bankName;
    public String logo_url;
}
