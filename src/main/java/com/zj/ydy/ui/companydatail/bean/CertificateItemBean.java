/*
 * Holds one certificate entry as five strings: id, type, name, startDate and endDate. Dates are
 * plain strings, so nothing here parses them or checks that startDate precedes endDate, and all
 * fields stay null until set.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

public class CertificateItemBean implements Serializable {
    private String id;
    private String type;
    private String name;
    private String startDate;
    private String endDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
