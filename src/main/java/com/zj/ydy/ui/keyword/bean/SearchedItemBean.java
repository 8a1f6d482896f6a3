/*
 * Serializable record of one user entry: the wkId identifier, name, job position text, company,
 * avatar URL and a creation time.
 */
package com.zj.ydy.ui.keyword.bean;

import java.io.Serializable;

public class SearchedItemBean implements Serializable {
    private String wkId;
    private String userName;
    /**
     * A text value, unrelated to list or adapter positions.
     */
    private String position;
    private String companyName;
    private String picUrl;
    /**
     * Numeric, unlike the string clickTime in KeyWordClickerInfoBean, so any display has to format
     * it. It stays 0 when unset.
     */
    private long createTime;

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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
