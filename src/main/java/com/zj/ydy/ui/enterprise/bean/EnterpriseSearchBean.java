/*
 * One enterprise search hit: full company name, short name, an id code, and two int fields,
 * isVerify and level, with no logic attached.
 */
package com.zj.ydy.ui.enterprise.bean;

import java.io.Serializable;

public class EnterpriseSearchBean implements Serializable {
    private String company;
    private String shortName;
    private String idCode;
    /**
     * Both ints default to 0 when never set, so a 0 can't be told apart from a missing value.
     */
    private int isVerify;
    private int level;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
