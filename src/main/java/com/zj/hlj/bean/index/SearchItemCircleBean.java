/*
 * One moment (动态) in search results: a String id and the content text. This differs from the live
 * entry, whose id is an int.
 */
package com.zj.hlj.bean.index;

import java.io.Serializable;

/**
 * 搜索结果里的动态
 */
public class SearchItemCircleBean implements Serializable {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
