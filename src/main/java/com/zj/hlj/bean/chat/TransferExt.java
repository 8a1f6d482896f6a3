/*
 * Carries the extension data of a transfer message: kind, amount, note, payment serial number, and
 * the wkid and name of both sender and receiver. The class only stores these values and checks
 * none of them.
 */
package com.zj.hlj.bean.chat;

import java.io.Serializable;

/**
 * 转账消息的扩展
 */
public class TransferExt implements Serializable {

    /**
     * Values other than 1 and 2 are not rejected, and a new object starts at 0, which matches
     * neither.
     */
    private int type;//1转账 2收钱
    /**
     * Kept as a string, so the amount is stored exactly as given and any parsing or formatting is
     * left to the caller.
     */
    private String money;
    private String note;
    private String paymentSerialNumber;
    private String fromWkid;
    private String fromName;
    private String toWkid;
    private String toName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPaymentSerialNumber() {
        return paymentSerialNumber;
    }

    public void setPaymentSerialNumber(String paymentSerialNumber) {
        this.paymentSerialNumber = paymentSerialNumber;
    }

    public String getFromWkid() {
        return fromWkid;
    }

    public void setFromWkid(String fromWkid) {
        this.fromWkid = fromWkid;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToWkid() {
        return toWkid;
    }

    public void setToWkid(String toWkid) {
        this.toWkid = toWkid;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }
}
