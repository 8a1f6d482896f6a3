/*
 * Holds one news entry as four strings: url, title, source and publishTime. url is stored as text
 * and not checked, and publishTime is unparsed, so any ordering by time must parse it first. All
 * fields start null.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

public class EnterpriseNewsBean implements Serializable {
    private String url;
    private String title;
    private String source;
    private String publishTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
