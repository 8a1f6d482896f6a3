/*
 * Holds a list of groups as a count plus UGroup items; count is its own field and is not derived
 * from the list.
 */
package com.zj.hlj.bean;

import java.io.Serializable;
import java.util.List;

public class GoupListBean implements Serializable {

    private int count;
    private List<UGroup> item;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<UGroup> getItem() {
        return item;
    }

    public void setItem(List<UGroup> item) {
        this.item = item;
    }
}
