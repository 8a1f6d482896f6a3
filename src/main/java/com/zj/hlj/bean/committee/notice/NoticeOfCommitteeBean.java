/*
 * Maps one enterprise notice to a row of the ORMLite table "noticeOfCommittee". A row holds the
 * sender's wkId, name and picture, a subject and content, the comId it belongs to, and the int
 * fields type and flag. It also holds a long time and an unread count. The class only stores
 * values; no method reads one field to set another.
 */
package com.zj.hlj.bean.committee.notice;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 企业通知
 */
@DatabaseTable(tableName = "noticeOfCommittee")
public class NoticeOfCommitteeBean implements Serializable {

    /**
     * Assigned by the database on insert and null on an unsaved bean. The string ids in this row
     * are ordinary columns, not keys.
     */
    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    /**
     * Because each row records its owning account, one table can hold rows for several logged-in
     * accounts. Queries must filter on this column to see only the current account's notices.
     */
    @DatabaseField
    private String userId;//当前wkid
    @DatabaseField
    private String wkId;
    @DatabaseField
    private String usrName;
    @DatabaseField
    private String usrPic;
    @DatabaseField
    private String content;
    @DatabaseField
    private String comId;
    @DatabaseField
    private String subject;
    /**
     * A plain int whose values are not interpreted anywhere in this class.
     */
    @DatabaseField
    private int type;
    /**
     * Primitive, so a notice that was never answered reads as 0, which is neither listed value.
     */
    @DatabaseField
    private int flag;//1同意 2拒绝
    @DatabaseField
    private long time;
    /**
     * Defaults to 0 both as a column default and as an int field that was never set.
     */
    @DatabaseField(defaultValue = "0")
    private int unread;

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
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

    public String getUsrName() {
        return usrName;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public String getUsrPic() {
        return usrPic;
    }

    public void setUsrPic(String usrPic) {
        this.usrPic = usrPic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
