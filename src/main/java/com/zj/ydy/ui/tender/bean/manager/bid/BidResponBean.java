/*
 * Serializable payload with a list of BidItemBean rows and a count. The two are set separately, so
 * count need not equal the list size, and item may be null.
 */
package com.zj.ydy.ui.tender.bean.manager.bid;

import java.io.Serializable;
import java.util.List;

public class BidResponBean implements Serializable {
    private int count;
    private List<BidItemBean> item;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<BidItemBean> getItem() {
        return item;
    }

    public void setItem(List<BidItemBean> item) {
        this.item = item;
    }
}
