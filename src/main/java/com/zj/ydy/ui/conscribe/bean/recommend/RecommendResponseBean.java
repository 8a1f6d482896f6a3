/*
 * Serializable holder for a recommend reply: an int count, 0 by default, and a RecommendItemBean
 * list that stays null until set.
 */
package com.zj.ydy.ui.conscribe.bean.recommend;

import java.io.Serializable;
import java.util.List;

public class RecommendResponseBean implements Serializable {
    private int count;
    private List<RecommendItemBean> item;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<RecommendItemBean> getItem() {
        return item;
    }

    public void setItem(List<RecommendItemBean> item) {
        this.item = item;
    }
}
