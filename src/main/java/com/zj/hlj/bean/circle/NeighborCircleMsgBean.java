/*
 * Persists, through ORMLite, one like or comment notification received by the current user in the
 * neighborCircleMsg table. Each row records who acted, the face url, content, the post and content
 * ids, kind, time, and read and deleted markers. Rows are scoped by localId, so lookups for one
 * account must filter on it. Nothing here links rows to posts or enforces uniqueness.
 */
package com.zj.hlj.bean.circle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 朋友圈的评论、点赞消息
 */
@DatabaseTable(tableName = "neighborCircleMsg")
public class NeighborCircleMsgBean implements Serializable {

    /**
     * Null until ORMLite creates the row.
     */
    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    @DatabaseField
    private String localId;//当前wkid
    @DatabaseField
    private String userId;
    @DatabaseField
    private String userName;
    @DatabaseField
    private String faceUrl;
    @DatabaseField
    private String content;
    @DatabaseField
    private String dynamicId;
    /**
     * Separate from dynamicId; both are plain strings with no link declared between them.
     */
    @DatabaseField
    private String contentId;
    /**
     * An Integer, so unlike type it can be null when never set.
     */
    @DatabaseField
    private Integer subType;
    /**
     * Values other than 0 and 1 are not rejected, and a new object starts at 0.
     */
    @DatabaseField
    private int type;//0点赞 1评论
    /**
     * A Long, so it can be null; ordering by it must allow for that.
     */
    @DatabaseField
    private Long time;
    /**
     * The column default of 0 applies to inserts that leave the column out; a new Java object also
     * starts at 0, so a fresh message reads as 0 either way.
     */
    @DatabaseField(defaultValue = "0")
    private int read;
    /**
     * Defaults to 0 both in the column and in Java, so a message reads as not deleted until it is
     * set to 1.
     */
    @DatabaseField(defaultValue = "0")
    private int deleteType;//1 已删除

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public Integer getSubType() {
        return subType;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }
}
