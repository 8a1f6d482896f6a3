/*
 * Holds the single link string of shared content, which is null until set.
 */
package com.zj.hlj.bean.Share;

import java.io.Serializable;

/**
 * 分享内容
 */
public class Share implements Serializable {

    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
