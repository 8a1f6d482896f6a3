/*
 * Stores one group, as seen by one logged-in account, in the ugroup table. belong scopes the row
 * and groupId identifies the group. The other columns hold its name, a cached fallback name,
 * avatars, description, the user's own card, owner, member count, setting flags and a timestamp.
 * member is not a column, so it is null after a load until filled. isMyGroup derives from tag
 * whether the group is listed as one of the user's own.
 */
package com.zj.hlj.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.List;

/**
 * 群组
 */
@DatabaseTable(tableName = "ugroup")
public class UGroup implements Serializable {

    /**
     * Generated on insert; the same groupId can appear in several rows with different belong
     * values.
     */
    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    @DatabaseField
    private String belong;//当前wkid
    @DatabaseField
    private String groupId;
    @DatabaseField
    private String groupName;
    @DatabaseField
    private String groupNameCache;//未命名群按成员名拼接的群名
    @DatabaseField
    private String groupHead;
    @DatabaseField
    private String groupBighead;
    @DatabaseField
    private String groupDesc;
    @DatabaseField
    private String groupCard;//我的群名片
    @DatabaseField
    private String ownerId;
    /**
     * The member count is stored as a string, so it needs parsing before any arithmetic and can be
     * null.
     */
    @DatabaseField
    private String groupMembersCount;
    /**
     * isPublic, approval and isShowName are int flags stored as given; each reads 0 until set.
     */
    @DatabaseField
    private int isPublic;
    @DatabaseField
    private int approval;
    @DatabaseField
    private int isShowName;
    @DatabaseField
    private int tag;//0、1 我的群
    /**
     * A raw long, 0 until set; its unit is fixed by whoever fills it.
     */
    @DatabaseField
    private long timeStamp;
    /**
     * Holds GMember objects for this group; it is not saved with this row, since GMember rows live
     * in their own table.
     */
    private List<GMember> member;

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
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

    public String getGroupNameCache() {
        return groupNameCache;
    }

    public void setGroupNameCache(String groupNameCache) {
        this.groupNameCache = groupNameCache;
    }

    public String getGroupHead() {
        return groupHead;
    }

    public void setGroupHead(String groupHead) {
        this.groupHead = groupHead;
    }

    public String getGroupBighead() {
        return groupBighead;
    }

    public void setGroupBighead(String groupBighead) {
        this.groupBighead = groupBighead;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getGroupCard() {
        return groupCard;
    }

    public void setGroupCard(String groupCard) {
        this.groupCard = groupCard;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getGroupMembersCount() {
        return groupMembersCount;
    }

    public void setGroupMembersCount(String groupMembersCount) {
        this.groupMembersCount = groupMembersCount;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getApproval() {
        return approval;
    }

    public void setApproval(int approval) {
        this.approval = approval;
    }

    public int getIsShowName() {
        return isShowName;
    }

    public void setIsShowName(int isShowName) {
        this.isShowName = isShowName;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public List<GMember> getMember() {
        return member;
    }

    public void setMember(List<GMember> member) {
        this.member = member;
    }

    /**
     * tag 为 0 或 1 的是我的群
     */
    public boolean isMyGroup() {
        // Any other tag counts as not mine. A new object starts with tag 0, so it counts as mine
        // until tag is set, for example to 2.
        return tag == 0 || tag == 1;
    }
}
