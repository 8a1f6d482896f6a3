/*
 * One advertising image with its target link, click flag, display time, advertiser logo, company
 * and service category. Every field is a String, including the flag and the time, so users must
 * compare text or parse numbers themselves.
 */
package com.zj.hlj.bean.index;

import java.io.Serializable;

/**
 * 广告图
 */
public class ImageBannerItemBean implements Serializable {

    private String imgurl;
    private String jumpurl;
    /**
     * Compared as text, so "0" means not clickable, and a null or other value is not excluded by
     * anything in this class.
     */
    private String isclick;//0 不能点击
    /**
     * Held as text, so it must be parsed to a number before it is used as a delay.
     */
    private String playtime;//秒
    private String logourl;
    private String company;
    private String serviceCategory;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getIsclick() {
        return isclick;
    }

    public void setIsclick(String isclick) {
        this.isclick = isclick;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }
}
