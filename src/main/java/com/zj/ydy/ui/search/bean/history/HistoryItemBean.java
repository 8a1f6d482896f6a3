/*
 * Serializable search-history entry that pairs a numeric id with the keyword text searched.
 */
package com.zj.ydy.ui.search.bean.history;

import java.io.Serializable;

public class HistoryItemBean implements Serializable {
    private int id;
    private String keyword;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
