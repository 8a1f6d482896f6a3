/*
 * Stores one organization a user belongs to as a row of the udeptbean table; Auser also holds
 * these in its udept list. wkId ties the row to a user, deptId and deptName identify the
 * organization, and parentName holds the name of the level above it.
 */
package com.zj.hlj.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 用户所属组织
 */
@DatabaseTable(tableName = "udeptbean")
public class UDeptBean implements Serializable {

    /**
     * Generated on insert and separate from both id and deptId.
     */
    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    /**
     * A plain column independent of primaryKey, 0 when never set.
     */
    @DatabaseField
    private int id;
    @DatabaseField
    private String wkId;
    @DatabaseField
    private String deptId;
    @DatabaseField
    private String deptName;
    @DatabaseField
    private String parentName;
    /**
     * Nothing here stops several rows for one wkId from all being 1, so choosing a single default
     * is up to callers.
     */
    @DatabaseField
    private int isDefault;//1 默认

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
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

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
