/*
 * Holds a summary of one live session as ten fields with plain accessors: id, title, topic image,
 * the creater display fields, a red packet id, an int status and a long start value. It carries a
 * subset of LiveDetailTopBean's fields, without the creater string, counters, flags or reviewers,
 * so those values cannot be read from this bean.
 */
package com.zj.ydy.ui.companydatail.bean.live.about;

import java.io.Serializable;

public class LiveAboutItemBean implements Serializable {
    private int id;
    private String title;
    private String topicImg;
    private String createrName;
    private String createrImg;
    private String createrPosition;
    private String createrCompanyName;
    /**
     * Kept as a String and null when none is sent.
     */
    private String liveRedPacketId;
    /**
     * liveStatus is a raw int code with no constants here; an absent value reads as 0.
     */
    private int liveStatus;
    /**
     * startAt is a long, so values past 2147483647 such as 1500000000000 fit; absent means 0.
     */
    private long startAt;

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

    public long getStartAt() {
        return startAt;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }
}
