/*
 * Holds one item's list of InstorageGroupBean groups. The list is stored and returned by reference
 * and is null until set.
 */
package com.zj.ydy.ui.tender.bean.instorage;

import java.util.List;

public class InstorageMsgItemBean {

    private List<InstorageGroupBean> group;

    public List<InstorageGroupBean> getGroup() {
        return group;
    }

    public void setGroup(List<InstorageGroupBean> group) {
        this.group = group;
    }
}
