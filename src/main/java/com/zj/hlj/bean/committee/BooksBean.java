/*
 * Describes one entry in a group ledger: who recorded it, the company id, subject, amount,
 * managers, remarks, kind and time. The class only stores these values and does not check or
 * compute any of them.
 */
package com.zj.hlj.bean.committee;

import java.io.Serializable;

/**
 * 群账本的一笔账
 */
public class BooksBean implements Serializable {

    private String wkId;
    private String wkName;//记账人
    private String comId;
    private String subject;
    /**
     * Stored as given; the sign is not checked, and whether the entry counts as money in or out
     * comes from type.
     */
    private double amount;
    /**
     * A single string, so any list of several managers must be packed into it and split by the
     * caller.
     */
    private String managers;
    private String remarks;
    /**
     * Values other than 0 and 1 are not rejected, and a new object starts at 0.
     */
    private int type;//0支出 1收入
    /**
     * A raw long with no unit or conversion applied here.
     */
    private long time;

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public String getWkName() {
        return wkName;
    }

    public void setWkName(String wkName) {
        this.wkName = wkName;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getManagers() {
        return managers;
    }

    public void setManagers(String managers) {
        this.managers = managers;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
