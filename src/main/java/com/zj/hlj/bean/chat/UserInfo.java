/*
 * Persists, through ORMLite, one user-info entry that belongs to a friend, linked through
 * friendKeyId and parent. HXFriend keeps a list of these in memory, but nothing in this class
 * loads or saves that list.
 */
package com.zj.hlj.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 好友的用户信息
 */
@DatabaseTable(tableName = "userinfo")
public class UserInfo implements Serializable {

    /**
     * Generated by ORMLite on create and 0 before that; it is separate from id below.
     */
    @DatabaseField(generatedId = true)
    private int keyId;
    @DatabaseField
    private int id;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    @DatabaseField
    private int friendKeyId;
    @DatabaseField
    private String parent;//所属好友的wkId

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFriendKeyId() {
        return friendKeyId;
    }

    public void setFriendKeyId(int friendKeyId) {
        this.friendKeyId = friendKeyId;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}
