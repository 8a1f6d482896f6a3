/*
 * Groups the two lists lsarr and partners into one serializable record; setters keep the caller's
 * references and getters return them, null until set.
 */
package com.zj.ydy.ui.companydatail.bean;

import com.zj.ydy.ui.enterprise.bean.ChangeRecordsChildListBean;

import java.io.Serializable;
import java.util.List;

public class ChangeRecordsItemBean implements Serializable {
    /**
     * Serializing succeeds only if every element of both lists is itself serializable.
     */
    private List<ChangeRecordsChildListBean> lsarr;
    private List<ChangeRecordsPartnerBean> partners;

    public List<ChangeRecordsChildListBean> getLsarr() {
        return lsarr;
    }

    public void setLsarr(List<ChangeRecordsChildListBean> lsarr) {
        this.lsarr = lsarr;
    }

    public List<ChangeRecordsPartnerBean> getPartners() {
        return partners;
    }

    public void setPartners(List<ChangeRecordsPartnerBean> partners) {
        this.partners = partners;
    }
}
