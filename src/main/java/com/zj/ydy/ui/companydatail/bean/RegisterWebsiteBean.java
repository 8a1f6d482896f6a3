package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

/**
 * Holds one RegisterWebsite entry as five strings: homeSite, title, sDate, beiAn and yuMing, all
 * null until set.
 */
public class RegisterWebsiteBean implements Serializable {
    private String homeSite;
    private String title;
    private String sDate;
    private String beiAn;
    private String yuMing;

    public String getHomeSite() {
        return homeSite;
    }

    public void setHomeSite(String homeSite) {
        this.homeSite = homeSite;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The accessors are getsDate and setsDate, which keep the field's lowercase s after get and
     * set, so the JavaBean property they define is named sDate.
     */
    public String getsDate() {
        return sDate;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }

    public String getBeiAn() {
        return beiAn;
    }

    public void setBeiAn(String beiAn) {
        this.beiAn = beiAn;
    }

    public String getYuMing() {
        return yuMing;
    }

    public void setYuMing(String yuMing) {
        this.yuMing = yuMing;
    }
}
