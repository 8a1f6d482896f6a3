/*
 * Withdraw screen data: balance and charge strings, a password flag, the user's cards and a
 * province list.
 */
package com.velnetor.walletlib.http.model;

import java.util.List;

public class WithdrawInfoResult extends BaseModel{
    public String balance;
    public String charge;
    public String maxRedeemMoney;
    public String redeemDesc;
    public int isSetPwd;
    public List<BankCard> accountList;
    public List<ProvinceInfo> provinceList;
}
