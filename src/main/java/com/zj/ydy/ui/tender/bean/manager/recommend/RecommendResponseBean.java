/*
 * Serializable payload holding one list of RecommendItemBean; item has no default and stays null
 * until set.
 */
package com.zj.ydy.ui.tender.bean.manager.recommend;

import java.io.Serializable;
import java.util.List;

public class RecommendResponseBean implements Serializable {
    private List<RecommendItemBean> item;

    public List<RecommendItemBean> getItem() {
        return item;
    }

    public void setItem(List<RecommendItemBean> item) {
        this.item = item;
    }
}
