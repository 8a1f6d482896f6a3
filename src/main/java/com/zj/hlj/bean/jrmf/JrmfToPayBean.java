/*
 * Serializable set of payment parameters: customer id, sign, order number, goods name, the amount
 * in fenMoney, divide settings, receiver id, freeze flag, and payer and receiver account types.
 * Every field is set and read through plain accessors, with no validation. No field is derived
 * from another, so getters return exactly what was set.
 */
package com.zj.hlj.bean.jrmf;

import java.io.Serializable;

public class JrmfToPayBean implements Serializable {


    /**
     * isFreeze	是否冻结，0不冻结 1冻结, 默认为0
     * goodsName 商品名称
     */
    private String cusId;
    /**
     * sign is held as an opaque string; this class neither computes nor checks it.
     */
    private String sign;
    private String orderNum;
    private String goodsName;
    /**
     * fenMoney is an int and is stored as given, with no unit conversion or range check here.
     */
    private int fenMoney;
    /**
     * divide and divideDetail are plain strings and are not parsed or checked against each other
     * here.
     */
    private String divide;
    private String divideDetail;
    private String receivedId;
    /**
     * isFreeze reads 0 until set, which matches the default of 0 in the comment above; the setter
     * accepts any int, not only 0 or 1.
     */
    private int isFreeze;
    /**
     * payAccountType and recAccountType are bare ints with no constants defined here; both read 0
     * until set.
     */
    private int payAccountType;
    private int recAccountType;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCusId() {
        return cusId;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }

    public String getDivide() {
        return divide;
    }

    public void setDivide(String divide) {
        this.divide = divide;
    }

    public String getDivideDetail() {
        return divideDetail;
    }

    public void setDivideDetail(String divideDetail) {
        this.divideDetail = divideDetail;
    }

    public int getFenMoney() {
        return fenMoney;
    }

    public void setFenMoney(int fenMoney) {
        this.fenMoney = fenMoney;
    }

    public int getIsFreeze() {
        return isFreeze;
    }

    public void setIsFreeze(int isFreeze) {
        this.isFreeze = isFreeze;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getPayAccountType() {
        return payAccountType;
    }

    public void setPayAccountType(int payAccountType) {
        this.payAccountType = payAccountType;
    }

    public int getRecAccountType() {
        return recAccountType;
    }

    public void setRecAccountType(int recAccountType) {
        this.recAccountType = recAccountType;
    }

    public String getReceivedId() {
        return receivedId;
    }

    public void setReceivedId(String receivedId) {
        this.receivedId = receivedId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
