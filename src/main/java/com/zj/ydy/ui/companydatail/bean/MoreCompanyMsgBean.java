/*
 * Holds one company's contact and profile data as seven plain strings: tel, email, webSite,
 * address, hangye, tags and content. Nothing is validated, so a malformed email or webSite comes
 * back exactly as stored, and every field is null until set.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

public class MoreCompanyMsgBean implements Serializable {
    private String tel;
    private String email;
    private String webSite;
    private String address;
    private String hangye;
    /**
     * tags is one String, not a list, so any splitting into separate tags is left to the caller.
     */
    private String tags;
    private String content;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHangye() {
        return hangye;
    }

    public void setHangye(String hangye) {
        this.hangye = hangye;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
