/*
 * Plain serializable holder of a SearchItemBean list. Unlike the wrapper beans, it does not extend
 * ResponseBean.
 */
package com.zj.ydy.ui.search.bean;

import java.io.Serializable;
import java.util.List;

public class SearchRSBean implements Serializable {
    private List<SearchItemBean> item;

    public List<SearchItemBean> getItem() {
        return item;
    }

    public void setItem(List<SearchItemBean> item) {
        this.item = item;
    }
}
