/*
 * Holds one live content entry: an id, a parent id, the creater string, the content with an int
 * type code and a long creation value, each behind a plain getter and setter.
 */
package com.zj.ydy.ui.companydatail.bean.live;

import java.io.Serializable;

public class LiveContentDataBean implements Serializable {
    private int id;
    /**
     * Primitive ints: when the source omits id or parentId, both read as 0 rather than null, so 0
     * cannot mark a real entry unambiguously.
     */
    private int parentId;
    private String creater;
    private String content;
    private int contentType;
    private long created;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}
