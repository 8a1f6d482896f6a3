/*
 * A serializable data holder for one account entry: id, name, mobile, position and a large picture
 * URL, all Strings read and written through plain getters and setters.
 */
package com.zj.ydy.ui.accountmanage.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be put into a Bundle or Intent extra.
 */
public class AccountItemBean implements Serializable {
    private String wkId;
    private String name;
    private String mobile;
    private String position;
    private String bigPicUrl;

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }
}
