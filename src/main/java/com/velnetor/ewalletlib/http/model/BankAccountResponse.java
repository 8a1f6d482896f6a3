/*
 * Withdrawal-page data in one response: whether an account is bound (isAccount 1), that account's
 * bank, number and logo, the balance, arrival time, per-withdrawal limit and password status.
 */
package com.velnetor.ewalletlib.http.model;

/**
 * 提现页的账户信息：绑定的账户、余额和到账说明
 */
public class BankAccountResponse extends BaseModel {
    public int isAccount;//是否绑定账户 1已绑定
    public String id;
    public String bankName;
    public String accountId;
    public String logoUrl;
    public int isHasTranPwd;
    public String arriveDate;//到账时间
    public String balance;
    public String arriveMoney;//单笔提现上限
}
