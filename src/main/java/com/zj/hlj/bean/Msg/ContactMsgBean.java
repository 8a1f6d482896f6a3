/*
 * Describes one friend-request message: the sender as userId and wkId, a type code, a long time
 * value, the reason text and the sender's HXFriend profile.
 */
package com.zj.hlj.bean.Msg;

import com.zj.hlj.bean.chat.HXFriend;
import java.io.Serializable;

/**
 * 好友申请消息
 */
public class ContactMsgBean implements Serializable {

    private String userId;
    private String wkId;
    /**
     * The meaning of each type code is not defined here, and a new object reads 0.
     */
    private int type;
    /**
     * A raw long whose unit is fixed by whoever fills it.
     */
    private long time;
    private String reason;
    /**
     * Serialized with the message, so a stored or passed copy carries the whole friend object.
     */
    private HXFriend friend;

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

    public HXFriend getFriend() {
        return friend;
    }

    public void setFriend(HXFriend friend) {
        this.friend = friend;
    }
}
