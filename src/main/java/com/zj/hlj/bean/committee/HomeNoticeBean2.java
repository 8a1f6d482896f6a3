/*
 * Maps a row of the ORMLite table "homeNotice2". It carries only comId, wkId and a long time, with
 * no per-notice id or unread count. Plain accessors.
 */
package com.zj.hlj.bean.committee;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 首页通知（每个企业一条）
 */
@DatabaseTable(tableName = "homeNotice2")
public class HomeNoticeBean2 implements Serializable {

    /**
     * Generated by the database on insert and null before that. The table definition puts no
     * uniqueness on comId, so one row per enterprise holds only if writers keep it so.
     */
    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    @DatabaseField
    private String comId;
    @DatabaseField
    private String wkId;
    @DatabaseField
    private long time;

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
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
}
