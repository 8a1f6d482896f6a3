/*
 * Describes a transfer between two wk_id values, with an int is_send_money flag and a memo. All
 * four fields are plain values with no checks.
 */
package com.zj.hlj.bean.wallet;

import java.io.Serializable;

public class WXPayForTransfer implements Serializable{

    private String from_wkid;

    private String to_wkid;

    /**
     * Plain int with no range check; it reads 0 when never set.
     */
    private int is_send_money;

    private String memo;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getIs_send_money() {
        return is_send_money;
    }

    public void setIs_send_money(int is_send_money) {
        this.is_send_money = is_send_money;
    }

    public String getFrom_wkid() {
        return from_wkid;
    }

    public void setFrom_wkid(String from_wkid) {
        this.from_wkid = from_wkid;
    }

    public String getTo_wkid() {
        return to_wkid;
    }

    public void setTo_wkid(String to_wkid) {
        this.to_wkid = to_wkid;
    }
}
