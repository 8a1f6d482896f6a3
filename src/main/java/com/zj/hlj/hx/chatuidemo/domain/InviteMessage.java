/*
 * Holds one friend request or notice: the sender, the time, the attached message, an optional
 * group, a processing status and the requester's profile. Being Serializable, it can go into an
 * Intent or Bundle, which also needs HXFriend to serialize. NewFriendsMsgAdapter reads status,
 * flag, type, auser, from and reason to build each row.
 */
package com.zj.hlj.hx.chatuidemo.domain;

import com.zj.hlj.bean.chat.HXFriend;
import java.io.Serializable;

/**
 * 申请与通知
 */
public class InviteMessage implements Serializable {

    private String from;
    private long time;
    private String reason;
    private String groupId;
    private String groupName;
    private InviteMesageStatus status;
    /**
     * May be null; the request list then shows from as the name.
     */
    private HXFriend auser;
    private int read;
    private String comId;
    /**
     * For NOTICE rows without flag 1 or 2, a value of 1 shows the view label and anything else the
     * notice label.
     */
    private int type;
    /**
     * For NOTICE rows, 1 shows the agreed label and 2 the refused label. Other values leave the
     * choice to type.
     */
    private int flag;
    private String subject;
    /**
     * This is a wrapper type, so it stays null until a value is assigned.
     */
    private Integer primaryKey;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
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

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public HXFriend getAuser() {
        return auser;
    }

    public void setAuser(HXFriend auser) {
        this.auser = auser;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     * NewFriendsMsgAdapter maps each value to a label. BEINVITEED and BEAPPLYED have no label of
     * their own and fall through to the view label.
     */
    public enum InviteMesageStatus {
        /** 好友未验证(我) */
        NOVALIDATION,
        /** 好友申请被同意 */
        BEAGREED,
        /** 好友申请被拒绝 */
        BEREFUSED,
        /** 被邀请 */
        BEINVITEED,
        /** 被申请 */
        BEAPPLYED,
        /** 同意 */
        AGREED,
        /** 拒绝 */
        REFUSED,
        /** 好友未验证(订单) */
        ORDERNOVALIDATION,
        /** 邀请码添加 */
        ADDBYINVITECODE,
        /** 通知 */
        NOTICE
    }
}
