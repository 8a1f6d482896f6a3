/*
 * Serializable pair of an id and text content; ListTopAdapter shows the content and opens the
 * dynamic detail with the id.
 */
package com.zj.ydy.ui.topic.bean;

import java.io.Serializable;

/**
 * 话题下置顶的动态
 */
public class TopItem implements Serializable {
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
