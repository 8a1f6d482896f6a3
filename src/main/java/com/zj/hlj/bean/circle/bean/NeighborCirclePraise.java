/*
 * Persists, through ORMLite, one like on a post in the neighborCirclePraise table. Each row
 * records the post id, the liker's wkId, name and avatar, a creation time and a read marker.
 * subType and isShowPraise are in memory only and are lost when a row is read back. The generated
 * primaryKey is separate from id, and neither id nor the pair of wId and zId is declared unique.
 */
package com.zj.hlj.bean.circle.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 动态的点赞
 */
@DatabaseTable(tableName = "neighborCirclePraise")
public class NeighborCirclePraise implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    /**
     * A plain string, distinct from the generated primaryKey and not constrained here.
     */
    @DatabaseField
    private String id;
    @DatabaseField
    private String wId;//动态id
    @DatabaseField
    private String zId;//点赞人wkId
    @DatabaseField
    private String name;//点赞人名称
    @DatabaseField
    private String picurl;//点赞人头像
    @DatabaseField
    private Long createTime;
    /**
     * Not persisted, so it is null after a database read.
     */
    private Integer subType;
    /**
     * Not persisted and 0 by default, so a row read from the table always reads as not prompting.
     */
    private int isShowPraise;//1 提示
    /**
     * Column default 0 and Java default 0, so a new like reads as 0 until set.
     */
    @DatabaseField(defaultValue = "0")
    private int read;

    /**
     * A fixed version id, so serialized objects stay readable after recompiling as long as this
     * value and the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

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

    public String getWId() {
        return wId;
    }

    public void setWId(String wId) {
        this.wId = wId;
    }

    public String getZId() {
        return zId;
    }

    public void setZId(String zId) {
        this.zId = zId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getSubType() {
        return subType;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public int getIsShowPraise() {
        return isShowPraise;
    }

    public void setIsShowPraise(int isShowPraise) {
        this.isShowPraise = isShowPraise;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
