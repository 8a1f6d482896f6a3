/*
 * Holds one contact entry: user fields such as verification, friend flag, mobile, name, picture
 * URL and wkId, next to the local address-book name and an initial-letter header. A displayStatus
 * int selects one of the five DISPLAY_STATUS_* codes. All state is plain mutable fields with no
 * checks, so any int can be stored in isVerify, isFriend or displayStatus.
 */
package com.zj.hlj.bean.contact;

public class PhoneContact {

    /*显示状态：邀请好友、已是好友、请求添加好友中、添加好友*/

    public final static int DISPLAY_STATUS_ADD = 1;//添加好友

    public final static int DISPLAY_STATUS_IS_MY_FRIEND = 2;//已是好友

    /**
     * Codes 3 and 5 are the pending forms of ADD (1) and INVITE (4) respectively.
     */
    public final static int DISPLAY_STATUS_WAITTING_FOR_AGEREED_ADD = 3;//请求添加好友中

    public final static int DISPLAY_STATUS_INVITE = 4;//邀请好友

    public final static int DISPLAY_STATUS_WAITTING_FOR_AGEREED_INVITE = 5;//请求邀请好友中


    /*用户是否验证*/
    private int isVerify = 1;

    /*是否好友*/
    private int isFriend;
    /*用户手机号*/
    private String mobile;
    /*用户姓名*/
    private String name;
    /*用户头像*/
    private String picUrl;
    /*用户ID*/
    private String wkId;

    /*本地通讯录名称*/
    private String localName;
    /*首字母*/
    private String header;

    /*显示状态*/
    private int displayStatus = -1;

    /**
     * Returns 1 when never set, because the field is initialised to 1 rather than Java's default
     * 0.
     */
    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    /**
     * isFriend has no initialiser, so it reads 0 until set.
     */
    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Returns -1 until setDisplayStatus is called; -1 matches none of the codes 1 to 5, so an
     * unassigned status can be told apart.
     */
    public int getDisplayStatus() {
        return displayStatus;
    }

    /**
     * Accepts any int and does not check it against the DISPLAY_STATUS_* constants.
     */
    public void setDisplayStatus(int displayStatus) {
        this.displayStatus = displayStatus;
    }
}
