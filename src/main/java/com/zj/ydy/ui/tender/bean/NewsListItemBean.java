/*
 * Holds one news list entry as text fields, namely id, title, creation time, a top flag and two
 * further strings, each read back exactly as set.
 */
package com.zj.ydy.ui.tender.bean;

public class NewsListItemBean {
    private String created;

    /**
     * Accessors may sit above the fields they use, because Java resolves fields across the whole
     * class body; istop is declared further down.
     */
    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    /**
     * The flag is kept as a String rather than a boolean, so callers compare its text.
     */
    private String istop;//是否置顶

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getDeadContextUrl() {
        return deadContextUrl;
    }

    public void setDeadContextUrl(String deadContextUrl) {
        this.deadContextUrl = deadContextUrl;
    }

    public String getDeadImg() {
        return deadImg;
    }

    public void setDeadImg(String deadImg) {
        this.deadImg = deadImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String deadContextUrl;
    private String deadImg;
    private String id;//id
    private String title;//标题
}
