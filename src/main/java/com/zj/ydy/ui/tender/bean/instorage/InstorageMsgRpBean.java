/*
 * Serializable wrapper around a single list of InstorageMsgItemBean; it has no default, so item is
 * null until set.
 */
package com.zj.ydy.ui.tender.bean.instorage;

import java.io.Serializable;
import java.util.List;

public class InstorageMsgRpBean implements Serializable {
    private List<InstorageMsgItemBean> item;

    public List<InstorageMsgItemBean> getItem() {
        return item;
    }

    public void setItem(List<InstorageMsgItemBean> item) {
        this.item = item;
    }
}
