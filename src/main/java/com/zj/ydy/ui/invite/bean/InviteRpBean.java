/*
 * Carries five string fields as a Serializable bean with plain getters and setters: an invite
 * code, a title, a memo, a picture URL and a link. Nothing is checked, so each field stays null
 * until it is set.
 */
package com.zj.ydy.ui.invite.bean;

import java.io.Serializable;

/**
 * 我的邀请码及分享内容
 */
public class InviteRpBean implements Serializable {
    private String inviteCode;
    private String title;
    private String memo;
    private String pic_url;
    private String link;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * The accessors keep the underscore, so bean introspection names this property pic_url.
     */
    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
