/*
 * Holds one invoice record as an int id and an int status. It is carried in ProviderList's
 * invoiceRecords list, and this class gives no status value a meaning.
 */
package com.zj.hlj.bean.enterprise;

import java.io.Serializable;

/**
 * 发票记录
 */
public class InvoiceRecords implements Serializable {

    private int id;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
