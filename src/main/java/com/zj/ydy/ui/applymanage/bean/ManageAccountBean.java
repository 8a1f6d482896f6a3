/*
 * Serializable row for one managed account: identity code, name, position, company, mobile,
 * creation time and a verification flag. Every field is a plain getter/setter pair with no
 * conversion, so values appear exactly as the parser or caller set them.
 */
package com.zj.ydy.ui.applymanage.bean;

import java.io.Serializable;

public class ManageAccountBean implements Serializable {
    private String idCode;
    private String name;
    private String position;
    private String company;
    private String mobile;
    /**
     * Kept as the raw string. Nothing in this class parses or formats it.
     */
    private String createtime;
    /**
     * A primitive int, so it reads 0 when never set. Its values are not interpreted in this class.
     */
    private int isVerify;

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }
}
