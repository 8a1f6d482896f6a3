/*
 * Holds a home-page banner as one text field, content.
 */
package com.zj.hlj.bean.index;

import java.io.Serializable;

/**
 * 首页横幅
 */
public class BannerResponBean implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
