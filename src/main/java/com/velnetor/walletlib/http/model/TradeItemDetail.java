/*
 * One trade history row. Amounts, names, times and card details are all strings, except
 * transferType, which is an int.
 */
package com.velnetor.walletlib.http.model;

public class TradeItemDetail {

    public String orderNo;

    public String moneyYuan;

    public String name;

    public String opTime;

    public String remark;

    public String opType;

    public String tradeName;

    public String money;

    public String bankCardNo;

    public String bankName;

    public String dateMonth;

    public String charge;
    public String payTypeDesc;
    public int transferType;
}
