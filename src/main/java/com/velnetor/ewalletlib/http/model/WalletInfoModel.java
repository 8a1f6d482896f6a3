/*
 * Wallet home data: balance, frozen amount and whether any exists, password status, bound card
 * count and phone number.
 */
package com.velnetor.ewalletlib.http.model;

/**
 * 钱包首页信息
 */
public class WalletInfoModel extends BaseModel {
    public String balance;
    public String freezeBlance;
    public boolean freezeExist;
    public int isHasTranPwd;
    public int userCardCount;
    public String mobileNo;
}
