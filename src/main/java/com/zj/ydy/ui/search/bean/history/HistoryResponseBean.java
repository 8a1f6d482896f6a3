/*
 * Serializable holder of HistoryItemBean entries, without the ResponseBean status fields that the
 * wrapper beans inherit.
 */
package com.zj.ydy.ui.search.bean.history;

import java.io.Serializable;
import java.util.List;

public class HistoryResponseBean implements Serializable {
    private List<HistoryItemBean> item;

    public List<HistoryItemBean> getItem() {
        return item;
    }

    public void setItem(List<HistoryItemBean> item) {
        this.item = item;
    }
}
