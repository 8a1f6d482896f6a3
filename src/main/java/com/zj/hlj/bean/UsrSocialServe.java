/*
 * Maps one row of the usrsocialserve table through ORMLite, holding a single wkId string beside a
 * key the database generates.
 */
package com.zj.hlj.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable(tableName = "usrsocialserve")
public class UsrSocialServe implements Serializable {

    /**
     * Null until the row is created; ORMLite then fills in the generated id.
     */
    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    @DatabaseField
    private String wkId;

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }
}
