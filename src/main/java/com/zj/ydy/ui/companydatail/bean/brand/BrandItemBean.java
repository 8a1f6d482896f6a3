/*
 * Holds one trademark list entry as seven strings: name, imageUrl, flowStatusDesc, regNo, appDate,
 * intCls and id. It shares name, imageUrl, regNo, appDate and intCls with BrandDetailItemBean,
 * while id and flowStatusDesc exist only here.
 */
package com.zj.ydy.ui.companydatail.bean.brand;

import java.io.Serializable;

public class BrandItemBean implements Serializable {
    private String name;
    private String imageUrl;
    private String flowStatusDesc;
    private String regNo;
    private String appDate;
    /**
     * intCls is a String, so in string order "9" sorts after "35"; parse it before any numeric
     * comparison.
     */
    private String intCls;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFlowStatusDesc() {
        return flowStatusDesc;
    }

    public void setFlowStatusDesc(String flowStatusDesc) {
        this.flowStatusDesc = flowStatusDesc;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getAppDate() {
        return appDate;
    }

    public void setAppDate(String appDate) {
        this.appDate = appDate;
    }

    public String getIntCls() {
        return intCls;
    }

    public void setIntCls(String intCls) {
        this.intCls = intCls;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
