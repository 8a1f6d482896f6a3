/*
 * Serializable record of one user who clicked a keyword: the wkId identifier, the user and company
 * names, an avatar picture URL and the click time. All fields are plain strings and no conversion
 * happens here.
 */
package com.zj.ydy.ui.keyword.bean;

import java.io.Serializable;

public class KeyWordClickerInfoBean implements Serializable {
    private String wkId;
    private String userName;
    private String companyName;
    private String picUrl;
    /**
     * Held as a string, so any display shows it exactly as received, with no date parsing or
     * formatting.
     */
    private String clickTime;

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getClickTime() {
        return clickTime;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }
}
