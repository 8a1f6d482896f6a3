/*
 * One transaction record from the server; its fields match the arguments that
 * TradeDetailActivity.start takes.
 */
package com.velnetor.ewalletlib.http.model;

/**
 * 一条交易流水
 */
public class TradeItemDetail {
    public String orderNo;
    public String name;
    public String moneyYuan;
    public String opTime;
    /**
     * On the detail page only "in" shows a "+"; any other value, null included, shows a "-".
     */
    public String opType;//in 收入 out 支出
    public String tradeName;
    public String dateMonth;
    public String charge;
    public String payTypeDesc;
    public String bankName;
    public String bankCardNo;
    public String typeDesc;
    public int transferType;
}
