/*
 * Serializable holder for a company list reply: an int count and a CompanyItemBean list that stays
 * null until set, with getters and setters only.
 */
package com.zj.ydy.ui.conscribe.bean.company;

import java.io.Serializable;
import java.util.List;

public class CompanyResponseBean implements Serializable {
    private int count;
    private List<CompanyItemBean> item;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CompanyItemBean> getItem() {
        return item;
    }

    public void setItem(List<CompanyItemBean> item) {
        this.item = item;
    }
}
