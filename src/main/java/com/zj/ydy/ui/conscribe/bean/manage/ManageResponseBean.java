/*
 * Serializable holder of one ManageItemBean list, null until set, and no other state.
 */
package com.zj.ydy.ui.conscribe.bean.manage;

import java.io.Serializable;
import java.util.List;

public class ManageResponseBean implements Serializable {
    private List<ManageItemBean> item;

    public List<ManageItemBean> getItem() {
        return item;
    }

    public void setItem(List<ManageItemBean> item) {
        this.item = item;
    }
}
