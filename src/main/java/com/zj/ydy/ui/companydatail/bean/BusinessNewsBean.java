/*
 * Holds one news record as plain state: text fields, several int flags, a long createTime and a
 * list of BusinessNewsInfos entries. Each field has a getter and a setter that do no checks or
 * conversions. Setters store the given reference as is, so a list passed to setBusinessNewsInfos
 * is shared with the caller, not copied. The class is Serializable with no declared
 * serialVersionUID, so its serial identifier is computed from the class and changes when fields
 * are added or removed.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessNewsBean implements Serializable {
    private String auserCompany;
    private String auserJobo;
    private String auserName;
    private String wkid;
    private String id;

    private String businessCard;//名片

    /**
     * Serializing this bean also serializes each list element; BusinessNewsInfos implements
     * Serializable, so that works, and a null list is written as null.
     */
    private List<BusinessNewsInfos> businessNewsInfos;
    private String newsCover;

    /**
     * createTime is a long that reads 0 until set, while postedDate is a String; nothing in this
     * class converts or relates one to the other.
     */
    private long createTime;
    private String newRedPacketId;
    private String postedDate;
    private String title;
    private String idCode;
    private String picUrl;
    /**
     * isCheck, isReceiveRed and isAddFriends are ints, not booleans, so any int value passes
     * through unchanged, and each reads 0 until its setter runs.
     */
    private int isCheck;

    private int isReceiveRed;
    private int isAddFriends;
    public int getIsReceiveRed() {
        return isReceiveRed;
    }
    public void setIsReceiveRed(int isReceiveRed) {
        this.isReceiveRed = isReceiveRed;
    }

    public int getIsAddFriends() {
        return isAddFriends;
    }

    public void setIsAddFriends(int isAddFriends) {
        this.isAddFriends = isAddFriends;
    }
    public String getNewRedPacketId() {
        return newRedPacketId;
    }
    public void setNewRedPacketId(String newRedPacketId) {
        this.newRedPacketId = newRedPacketId;
    }

    /**
     * share is declared apart from the other int fields but behaves the same way, as plain int
     * storage that defaults to 0.
     */
    private int share;

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public String getBusinessCard() {
        return businessCard;
    }

    public void setBusinessCard(String businessCard) {
        this.businessCard = businessCard;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAuserCompany() {
        return auserCompany;
    }

    public void setAuserCompany(String auserCompany) {
        this.auserCompany = auserCompany;
    }

    public String getAuserJobo() {
        return auserJobo;
    }

    public void setAuserJobo(String auserJobo) {
        this.auserJobo = auserJobo;
    }

    public String getAuserName() {
        return auserName;
    }

    public void setAuserName(String auserName) {
        this.auserName = auserName;
    }

    public String getWkid() {
        return wkid;
    }

    public void setWkid(String wkid) {
        this.wkid = wkid;
    }

    public List<BusinessNewsInfos> getBusinessNewsInfos() {
        return businessNewsInfos;
    }

    public void setBusinessNewsInfos(List<BusinessNewsInfos> businessNewsInfos) {
        this.businessNewsInfos = businessNewsInfos;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getNewsCover() {
        return newsCover;
    }

    public void setNewsCover(String newsCover) {
        this.newsCover = newsCover;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
