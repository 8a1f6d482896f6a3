/*
 * Response fields from bank card verification: holder identity, bank code, card number, bank name
 * and authentication flag.
 */
package com.velnetor.walletpaylib.model;

public class CardInfoModel extends BaseModel {
    public int isAuthentication;// 1 为已实名认证

    public String realName;

    public String bankNo;// 银行代码

    public String identityNo;

    public String bankCardNo;

    public String bankName;
}
