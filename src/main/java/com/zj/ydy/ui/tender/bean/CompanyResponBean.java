/*
 * Payload of the company reply: a list of company items, null until set and held by reference.
 */
package com.zj.ydy.ui.tender.bean;

import java.util.List;

public class CompanyResponBean {

    private List<CompanyItemBean> item;

    public List<CompanyItemBean> getItem() {
        return item;
    }

    public void setItem(List<CompanyItemBean> item) {
        this.item = item;
    }
}
