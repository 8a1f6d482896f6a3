/*
 * Holds the header data of one live session: id and title, the creater string and its display
 * fields, a business card and red packet id, an int status and three int flags, two long time
 * values, four counters and a list of ReviewersBean entries. All fields are set and read through
 * plain accessors with no derived values, so each counter is stored as sent and never recomputed
 * from the reviewers list. It extends the field set of LiveAboutItemBean with creater,
 * businessCard, the flags, createTime, the counters and reviewers.
 */
package com.zj.ydy.ui.companydatail.bean.live;

import java.io.Serializable;
import java.util.List;

public class LiveDetailTopBean implements Serializable {
    private int id;
    private String title;
    private String topicImg;
    private String creater;
    private String createrName;
    private String createrImg;
    private String createrPosition;
    private String createrCompanyName;
    private String businessCard;
    private String liveRedPacketId;
    /**
     * liveStatus is a raw int code; no constants live here, so every reader must agree on what
     * each value means.
     */
    private int liveStatus;
    /**
     * isCheck, isPraise and isReceiveRed are ints rather than booleans, so readers compare them
     * with numbers; an absent flag reads as 0.
     */
    private int isCheck;
    private int isPraise;
    private int isReceiveRed;
    /**
     * startAt and createTime are longs, holding values beyond int range such as 1500000000000; an
     * absent one reads as 0, which readers must not treat as a real time.
     */
    private long startAt;
    private long createTime;
    /**
     * The four counters are primitive ints stored as received; nothing here increments them, so
     * any local update has to call the matching setter.
     */
    private int commentCount;
    private int praiseCount;
    private int reviewCount;
    private int sharingNum;
    /**
     * reviewers may be null when absent, and its size is not tied to reviewCount, which is stored
     * separately.
     */
    private List<ReviewersBean> reviewers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getCreaterImg() {
        return createrImg;
    }

    public void setCreaterImg(String createrImg) {
        this.createrImg = createrImg;
    }

    public String getCreaterPosition() {
        return createrPosition;
    }

    public void setCreaterPosition(String createrPosition) {
        this.createrPosition = createrPosition;
    }

    public String getCreaterCompanyName() {
        return createrCompanyName;
    }

    public void setCreaterCompanyName(String createrCompanyName) {
        this.createrCompanyName = createrCompanyName;
    }

    public String getBusinessCard() {
        return businessCard;
    }

    public void setBusinessCard(String businessCard) {
        this.businessCard = businessCard;
    }

    public String getLiveRedPacketId() {
        return liveRedPacketId;
    }

    public void setLiveRedPacketId(String liveRedPacketId) {
        this.liveRedPacketId = liveRedPacketId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsReceiveRed() {
        return isReceiveRed;
    }

    public void setIsReceiveRed(int isReceiveRed) {
        this.isReceiveRed = isReceiveRed;
    }

    public long getStartAt() {
        return startAt;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public int getSharingNum() {
        return sharingNum;
    }

    public void setSharingNum(int sharingNum) {
        this.sharingNum = sharingNum;
    }

    public List<ReviewersBean> getReviewers() {
        return reviewers;
    }

    public void setReviewers(List<ReviewersBean> reviewers) {
        this.reviewers = reviewers;
    }
}
