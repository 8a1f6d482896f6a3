/*
 * Holds a list of EnforcedItemBean entries in item, returning the same reference the setter
 * received, or null if never set.
 */
package com.zj.ydy.ui.companydatail.bean.enforced;

import java.util.List;

/**
 * 被执行人
 */

public class EnforcedRpBean {

    private List<EnforcedItemBean> item;

    public List<EnforcedItemBean> getItem() {
        return item;
    }

    public void setItem(List<EnforcedItemBean> item) {
        this.item = item;
    }
}
