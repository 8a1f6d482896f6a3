/*
 * Holds one Doubtrelation row as five String fields with plain getters and setters and no checks.
 */
package com.zj.ydy.ui.companydatail.bean.doubtrelation;

import java.io.Serializable;

public class DoubtrelationItemBean implements Serializable {
    private String name;
    /**
     * registCapi is text, not a number, so it is kept exactly as sent, and sums or comparisons
     * need parsing first.
     */
    private String registCapi;
    /**
     * startDate is likewise an unparsed string that may be null.
     */
    private String startDate;
    private String operName;
    private String province;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegistCapi() {
        return registCapi;
    }

    public void setRegistCapi(String registCapi) {
        this.registCapi = registCapi;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getOperName() {
        return operName;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
