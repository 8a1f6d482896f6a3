/*
 * Holds one wallet notice that ORMLite stores in the noticeWallet table, where every field is a
 * column. Two timestamps sit side by side, a long send_time and a String createtime, and neither
 * is derived from the other. The amount total_fee is kept as text, and the class does no parsing,
 * so every value comes back exactly as stored.
 */
package com.zj.hlj.bean.wallet;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite maps the class to this table name, so changing it moves reads and writes to another
 * table.
 */
@DatabaseTable(tableName = "noticeWallet")
public class WalletNoticeBean implements Serializable {



    @DatabaseField
    private String wkId;
    /**
     * Plain int column; the setter accepts any int.
     */
    @DatabaseField
    private int unRead;
    /**
     * Long column, kept separate from the text createtime and never synchronized with it by this
     * class.
     */
    @DatabaseField
    private long send_time;
    @DatabaseField
    private String createtime;
    @DatabaseField
    private String payment_serial_number;
    @DatabaseField
    private String cost_type;
    /**
     * Stored as text, so "0.10" round-trips unchanged, and any arithmetic needs parsing first.
     */
    @DatabaseField
    private String total_fee;
    @DatabaseField
    private String memo;
    @DatabaseField
    private String status;

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getPayment_serial_number() {
        return payment_serial_number;
    }

    public void setPayment_serial_number(String payment_serial_number) {
        this.payment_serial_number = payment_serial_number;
    }

    public String getCost_type() {
        return cost_type;
    }

    public void setCost_type(String cost_type) {
        this.cost_type = cost_type;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
