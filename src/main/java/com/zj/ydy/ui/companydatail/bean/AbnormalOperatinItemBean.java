/*
 * Holds one AbnormalOperatin record as six strings: when and why it was added and by which office,
 * and when and why it was removed and by which office. Dates are plain strings, so nothing here
 * parses or checks them, and every field is null until its setter runs.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

public class AbnormalOperatinItemBean implements Serializable {
    private String addDate;
    private String addReason;
    private String decisionOffice;
    private String removeDate;
    private String removeDecisionOffice;
    /**
     * Spelled romoveReason, and its accessors getRomoveReason and setRomoveReason carry the same
     * spelling, so anything that matches by name must use it.
     */
    private String romoveReason;

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getAddReason() {
        return addReason;
    }

    public void setAddReason(String addReason) {
        this.addReason = addReason;
    }

    public String getDecisionOffice() {
        return decisionOffice;
    }

    public void setDecisionOffice(String decisionOffice) {
        this.decisionOffice = decisionOffice;
    }

    public String getRemoveDate() {
        return removeDate;
    }

    public void setRemoveDate(String removeDate) {
        this.removeDate = removeDate;
    }

    public String getRemoveDecisionOffice() {
        return removeDecisionOffice;
    }

    public void setRemoveDecisionOffice(String removeDecisionOffice) {
        this.removeDecisionOffice = removeDecisionOffice;
    }

    public String getRomoveReason() {
        return romoveReason;
    }

    public void setRomoveReason(String romoveReason) {
        this.romoveReason = romoveReason;
    }
}
