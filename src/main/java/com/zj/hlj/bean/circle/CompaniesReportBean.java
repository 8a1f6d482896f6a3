/*
 * Holds the company details shown with a circle post: the poster's wkid and username, profile,
 * company name and position. It has no persistence or logic, and every field starts null.
 */
package com.zj.hlj.bean.circle;

import java.io.Serializable;

/**
 * 动态里的企业详情
 */
public class CompaniesReportBean implements Serializable {

    private String wkid;
    private String username;
    /**
     * userProfile is stored as an opaque string; its content is not interpreted here.
     */
    private String userProfile;
    private String companiesName;
    private String position;

    public String getWkid() {
        return wkid;
    }

    public void setWkid(String wkid) {
        this.wkid = wkid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
    }

    public String getCompaniesName() {
        return companiesName;
    }

    public void setCompaniesName(String companiesName) {
        this.companiesName = companiesName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
