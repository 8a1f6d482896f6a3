/*
 * Maps one chat background setting to a row of the ORMLite table backgroudsetting: a wkId, a
 * netOrLocal flag and a url.
 */
package com.zj.hlj.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "backgroudsetting")
public class BackgroudSettingBean implements Serializable {
    /**
     * generatedId = true lets the database assign keyId when a row is created, and ORMLite writes
     * the new value back into this field.
     */
    @DatabaseField(generatedId = true)
    private int keyId;

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    @DatabaseField
    private String wkId;

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    /**
     * The table column is created with default "0".
     */
    @DatabaseField(defaultValue = "0")
    private String netOrLocal;

    public String getNetOrLocal() {
        return netOrLocal;
    }

    public void setNetOrLocal(String netOrLocal) {
        this.netOrLocal = netOrLocal;
    }

    @DatabaseField
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
