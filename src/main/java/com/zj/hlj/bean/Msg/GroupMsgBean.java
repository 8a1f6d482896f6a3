/*
 * Describes one group notification: the user behind it as userId and wkId, a type code, a long
 * time value, the reason text, and the group's ID and name. Unlike ContactMsgBean, it holds no
 * friend profile, only the group's identity.
 */
package com.zj.hlj.bean.Msg;

import java.io.Serializable;

/**
 * 群通知消息
 */
public class GroupMsgBean implements Serializable {

    private String userId;
    private String wkId;
    /**
     * The meaning of the code is not defined here, and it reads 0 until set.
     */
    private int type;
    private long time;
    private String reason;
    private String groupId;
    /**
     * Stays as set even if the group is renamed later, because nothing here refreshes it.
     */
    private String groupName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
