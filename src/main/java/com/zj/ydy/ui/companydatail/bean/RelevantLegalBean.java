/*
 * Groups one name with two int counters, creditLostTimes and excutedTimes, and a partners list of
 * RelevantLegalItemBean rows, each with stockName, stockType, shouldCapi and stockPercent.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;
import java.util.List;

public class RelevantLegalBean implements Serializable {
    private String name;
    /**
     * Both counters default to 0 when unset, so an absent count reads the same as zero, and
     * partners stays null, not empty.
     */
    private int creditLostTimes;
    private int excutedTimes;
    private List<RelevantLegalItemBean> partners;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCreditLostTimes() {
        return creditLostTimes;
    }

    public void setCreditLostTimes(int creditLostTimes) {
        this.creditLostTimes = creditLostTimes;
    }

    public int getExcutedTimes() {
        return excutedTimes;
    }

    public void setExcutedTimes(int excutedTimes) {
        this.excutedTimes = excutedTimes;
    }

    public List<RelevantLegalItemBean> getPartners() {
        return partners;
    }

    public void setPartners(List<RelevantLegalItemBean> partners) {
        this.partners = partners;
    }
}
