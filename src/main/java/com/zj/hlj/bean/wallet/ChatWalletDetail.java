/*
 * Details of a chat transfer: sender wkid, recipient name, amount, int status and two long times.
 * The amount is a String, so parse it before any arithmetic.
 */
package com.zj.hlj.bean.wallet;

import java.io.Serializable;

/**
 * 转账详情
 */
public class ChatWalletDetail implements Serializable {

    private String from_wkid;
    private String to_name;
    private String total_fee;
    /**
     * Other values are not excluded, and an unset bean reads 0, which is neither listed state.
     */
    private int status;//2待领取 3已领取
    /**
     * Both times are plain longs with no unit or conversion fixed in this class.
     */
    private long sendtime;
    private long endtime;

    public String getFrom_wkid() {
        return from_wkid;
    }

    public void setFrom_wkid(String from_wkid) {
        this.from_wkid = from_wkid;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }
}
