/*
 * Serializable record of one partner's contribution: a name plus paired should and real values for
 * date, capital and type, so both can be shown side by side. Amounts and dates are plain strings,
 * so this class does no arithmetic and checks no currency or date. Comparing a should value with
 * its real counterpart needs parsing by the caller. Every field is a String, so instances can go
 * into a Bundle as a whole.
 */
package com.zj.ydy.ui.companydatail.bean.report;

import java.io.Serializable;

public class PartnerPayBean implements Serializable{

    private String name;
    private String shouldDate;
    private String realDate;
    /**
     * Text, not a number; for example "100" and "100.0" are different strings here.
     */
    private String shouldCapi;
    private String realCapi;
    private String shouldType;
    private String realType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShouldDate() {
        return shouldDate;
    }

    public void setShouldDate(String shouldDate) {
        this.shouldDate = shouldDate;
    }

    public String getRealDate() {
        return realDate;
    }

    public void setRealDate(String realDate) {
        this.realDate = realDate;
    }

    public String getShouldCapi() {
        return shouldCapi;
    }

    public void setShouldCapi(String shouldCapi) {
        this.shouldCapi = shouldCapi;
    }

    public String getRealCapi() {
        return realCapi;
    }

    public void setRealCapi(String realCapi) {
        this.realCapi = realCapi;
    }

    public String getShouldType() {
        return shouldType;
    }

    public void setShouldType(String shouldType) {
        this.shouldType = shouldType;
    }

    public String getRealType() {
        return realType;
    }

    public void setRealType(String realType) {
        this.realType = realType;
    }
}
