/*
 * Stores one member of one group, as seen by one logged-in account, in the gmember table, keyed
 * locally by a generated primaryKey. belong and groupId scope the row, so the same person can have
 * rows in several groups and under several accounts. id, wkId, the three name fields and the
 * avatar describe the member. myFriend is not a column, so it is null after a load until a caller
 * attaches the matching friend.
 */
package com.zj.hlj.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zj.hlj.bean.chat.HXFriend;
import java.io.Serializable;

/**
 * 群成员
 */
@DatabaseTable(tableName = "gmember")
public class GMember implements Serializable {

    /**
     * Assigned on insert and null before that; it is unrelated to id.
     */
    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    @DatabaseField
    private String belong;//当前wkid
    @DatabaseField
    private String groupId;
    /**
     * An ordinary column with no uniqueness declared here, and 0 when never set.
     */
    @DatabaseField
    private int id;
    @DatabaseField
    private String wkId;
    /**
     * Which of name, nickname and groupCard to display is left to callers; this class picks none
     * of them.
     */
    @DatabaseField
    private String name;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String groupCard;//群名片
    @DatabaseField
    private String usrPic;
    /**
     * Serialized with the member but never written to the table.
     */
    private HXFriend myFriend;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGroupCard() {
        return groupCard;
    }

    public void setGroupCard(String groupCard) {
        this.groupCard = groupCard;
    }

    public String getUsrPic() {
        return usrPic;
    }

    public void setUsrPic(String usrPic) {
        this.usrPic = usrPic;
    }

    public HXFriend getMyFriend() {
        return myFriend;
    }

    public void setMyFriend(HXFriend myFriend) {
        this.myFriend = myFriend;
    }
}
