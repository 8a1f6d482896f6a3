/*
 * Serializable holder for one entry of a praise list: a name, a company, a content text and a
 * picture URL, all strings. It has no logic, each getter returns what its setter stored, and unset
 * fields stay null.
 */
package com.zj.ydy.ui.topic.bean;

import java.io.Serializable;

public class TopicPraiseItemBean implements Serializable {
    private String name;
    private String company;
    private String content;
    private String picUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
