/*
 * Serializable payload holding one list of DetailItemBean; item stays null until a caller or
 * parser sets it.
 */
package com.zj.ydy.ui.tender.bean.manager.detail;

import java.io.Serializable;
import java.util.List;

public class DetailResponseBean implements Serializable {
    private List<DetailItemBean> item;

    public List<DetailItemBean> getItem() {
        return item;
    }

    public void setItem(List<DetailItemBean> item) {
        this.item = item;
    }
}
