/*
 * Holds a page of index results: an int count and a list of IndexItemBean. Nothing ties count to
 * the list's size, so either can be used only as the sender set it.
 */
package com.zj.hlj.bean.index;

import java.io.Serializable;
import java.util.List;

public class IndexResponBean implements Serializable {

    private int count;
    private List<IndexItemBean> item;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<IndexItemBean> getItem() {
        return item;
    }

    public void setItem(List<IndexItemBean> item) {
        this.item = item;
    }
}
