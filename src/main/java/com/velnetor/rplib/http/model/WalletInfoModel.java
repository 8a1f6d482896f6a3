/*
 * Wallet summary from the server: balance, bound bank cards, and flags for password,
 * authentication and which withdrawal channels are supported. The status fields and isSuccess
 * check come from BaseModel.
 */
package com.velnetor.rplib.http.model;

import java.util.List;

public class WalletInfoModel extends BaseModel {
    public String balance;
    public List<BankCardModel> myBankcards;
    public int count;
    public String realName;
    public int hasPwd;
    public String bSetPwd;
    public int isAuthentication;
    public int isComplete;
    public String isSupportWeChatPay;//微信是否支持提现
    public String isSupportAliPay;//支付宝是否支持提现
    public String isSupportMulCard;//多银行卡是否支持提现
    public String isVailPwd;//忘记密码时，及时是否设置了密码，要不要验证原密码，0要验证 1不验证
    public boolean isWarn;//是否需要风控验证
    public String transferOrderNo;//透传字段
}
