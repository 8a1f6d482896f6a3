/*
 * Stores friend and group notification messages in the contactMsg table, one row per message. The
 * full message is kept as JSON in msgBeanStr, and a few of its fields are copied into columns for
 * querying. belongWkId ties each row to a logged-in account. The copied columns and the JSON are
 * set separately, so nothing here keeps them in agreement.
 */
package com.zj.hlj.bean.Msg;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 好友、群消息在本地的存储
 */
@DatabaseTable(tableName = "contactMsg")
public class ContactMsgDbSaveBean implements Serializable {

    /**
     * Assigned by the database on insert, and null before that.
     */
    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    @DatabaseField
    private String belongWkId;
    @DatabaseField
    private int type;//0好友 1群
    /**
     * Separate from type: type picks friend or group, while msgType is a further code stored as
     * given.
     */
    @DatabaseField
    private int msgType;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String wkId;
    /**
     * Copied as given, so it is null unless the caller sets it.
     */
    @DatabaseField
    private String groupId;
    /**
     * A raw long whose unit is fixed by whoever fills it; it is 0 when never set.
     */
    @DatabaseField
    private long time;
    /**
     * An int flag that is 0 on a new object; which value means read is decided by callers.
     */
    @DatabaseField
    private int isRead;
    @DatabaseField
    private String msgBeanStr;//消息的json

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getBelongWkId() {
        return belongWkId;
    }

    public void setBelongWkId(String belongWkId) {
        this.belongWkId = belongWkId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMsgBeanStr() {
        return msgBeanStr;
    }

    public void setMsgBeanStr(String msgBeanStr) {
        this.msgBeanStr = msgBeanStr;
    }
}
