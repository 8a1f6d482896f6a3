/*
 * Holds a single url String, null until set, behind one getter and one setter.
 */
package com.zj.ydy.ui.companydatail.bean.h5;

import java.io.Serializable;

public class HtmlItemBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
