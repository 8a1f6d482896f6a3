/*
 * Bundles a news title, a cover string and a content list of CreateNewsBean into one Serializable
 * value.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;
import java.util.List;

public class SaveNewsBean implements Serializable {
    private String cover;
    private String title;
    private List<CreateNewsBean> content;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CreateNewsBean> getContent() {
        return content;
    }

    public void setContent(List<CreateNewsBean> content) {
        this.content = content;
    }

    /**
     * Arguments run title, cover, content, unlike the field order. The list is stored by
     * reference, and because this constructor is declared there is no no-argument one.
     */
    public SaveNewsBean(String title, String cover, List<CreateNewsBean> content) {
        this.title = title;
        this.cover = cover;
        this.content = content;
    }
}
