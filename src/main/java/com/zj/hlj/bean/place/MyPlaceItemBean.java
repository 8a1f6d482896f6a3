/*
 * Maps a saved place to a row of the ORMLite table "myPlace". It holds the place's string id and
 * the wkId that owns it, under a database-generated integer key.
 */
package com.zj.hlj.bean.place;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 我的地点
 */
@DatabaseTable(tableName = "myPlace")
public class MyPlaceItemBean implements Serializable {

    /**
     * Filled by the database on insert, so it is null for a place not yet saved. The string id is
     * an ordinary column.
     */
    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    @DatabaseField
    private String id;
    /**
     * Records the owning account, so rows of several accounts can share the table.
     */
    @DatabaseField
    private String wkId;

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

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }
}
