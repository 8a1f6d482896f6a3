/*
 * Maps one group membership to a row of the ORMLite table GroupMember: the member's wkId and
 * showName in group GroupId, recorded under wkIdBelong, with a database-generated keyId.
 */
package com.zj.hlj.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "GroupMember")
public class GroupMember {
    public String getWkIdBelong() {
        return wkIdBelong;
    }

    public void setWkIdBelong(String wkIdBelong) {
        this.wkIdBelong = wkIdBelong;
    }

    @DatabaseField
    private String wkIdBelong;//当前wkid
    /**
     * With no columnName given, ORMLite names the column after the field, so the column is GroupId
     * with a capital G.
     */
    @DatabaseField
    private String GroupId;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    @DatabaseField(generatedId = true)
    private int keyId;

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    /**
     * Protected rather than private, so subclasses can read it directly.
     */
    @DatabaseField
    protected String showName;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    @DatabaseField
    private String wkId;

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

}
