/*
 * One live-stream entry in search results. Its id is an int, unlike the String ids of the other
 * search item types, so code handling them together must convert.
 */
package com.zj.hlj.bean.index;

import java.io.Serializable;

/**
 * 搜索结果里的直播
 */
public class SearchItemLiveBean implements Serializable {

    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
