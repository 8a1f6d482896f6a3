package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

public class EnterpriseNewsBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
