/*
 * One group of search results: a business type code and the IndexItemBean entries that belong to
 * it, read and written through plain accessors.
 */
package com.zj.ydy.ui.search.bean;

import com.zj.hlj.bean.index.IndexItemBean;

import java.util.List;

public class SearchItemBean {

    private int businessType;
    private List<IndexItemBean> item;

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public List<IndexItemBean> getItem() {
        return item;
    }

    public void setItem(List<IndexItemBean> item) {
        this.item = item;
    }
}
