/*
 * Wallet summary response holding balance strings, freeze state, a password flag, a support flag
 * and a card count.
 */
package com.velnetor.walletlib.http.model;

public class WalletBalanceResult extends BaseModel{


    //余额
    public String balance;

    public String freezeBlance;
    public boolean freezeExist;
    public int isHasPwd;//是否设置支付密码 1已经设置，0未设置
    public int isSupportRedEnvelope;
    public int userCardCount;//用户添加银行卡数量

}
