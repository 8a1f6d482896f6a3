/*
 * Holds the court-notice entries in the field item; the setter keeps the given list reference, and
 * the list is null until set.
 */
package com.zj.ydy.ui.companydatail.bean.courtnotice;

import java.util.List;

public class CourtNoticeRpBean {

    private List<CourtNoticeItemBean> item;

    public List<CourtNoticeItemBean> getItem() {
        return item;
    }

    public void setItem(List<CourtNoticeItemBean> item) {
        this.item = item;
    }
}
