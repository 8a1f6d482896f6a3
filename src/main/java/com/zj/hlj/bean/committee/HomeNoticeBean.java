/*
 * Maps one home-page notice to a row of the ORMLite table "homeNotice". Each row has a
 * database-generated integer key, a string id, the comId and wkId it concerns, a long time and an
 * unread counter. All members are plain getters and setters.
 */
package com.zj.hlj.bean.committee;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 首页通知
 */
@DatabaseTable(tableName = "homeNotice")
public class HomeNoticeBean implements Serializable {

    /**
     * The database fills this on insert, so it stays null until the bean is stored. The string id
     * below is an ordinary column, not the table key, and nothing here stops it from repeating.
     */
    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    @DatabaseField
    private String id;
    @DatabaseField
    private String comId;
    @DatabaseField
    private String wkId;
    @DatabaseField
    private long time;
    /**
     * The column default is 0, and as an int field a newly built bean also holds 0 until set.
     */
    @DatabaseField(defaultValue = "0")
    private int unread;

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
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
