/*
 * Holds one picture of a post, with its thumbnail and full-size URLs, ORMLite-mapped to the table
 * "neighborCircleContent". The wId column ties each row to a post, since NeighborCircleBean keeps
 * its list of these objects out of the database.
 */
package com.zj.hlj.bean.circle.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 邻友讯图片Bean
 */
@DatabaseTable(tableName = "neighborCircleContent")
public class NeighborCircleContent implements Serializable {
    /**
     * Fixed UID, so Java serialization does not compute one from the class layout.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Filled by ORMLite when the row is created. It stays null on objects that were never stored.
     */
    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    /**
     * A separate string id, distinct from the generated primaryKey. No uniqueness is declared for
     * it.
     */
    @DatabaseField
    private String id;
    /**
     * 邻友讯Id
     */
    @DatabaseField
    private String wId;
    /**
     * 图片缩略图
     */
    @DatabaseField
    private String thumbnail;
    /**
     * 图片原图
     */
    @DatabaseField
    private String picUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     * The accessor is named getWId/setWId for the field wId. Any mapping that relies on property
     * names must use that form.
     */
    public String getWId() {
        return wId;
    }

    public void setWId(String wId) {
        this.wId = wId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
