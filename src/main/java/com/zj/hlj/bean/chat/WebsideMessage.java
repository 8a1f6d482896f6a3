/*
 * Persists, through ORMLite, a web message as a key and a url, with a generated primaryKey.
 * Neither key nor url is declared unique or required.
 */
package com.zj.hlj.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 网页消息
 */
@DatabaseTable(tableName = "websideMessage")
public class WebsideMessage implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    /**
     * Stored as given; this class does not check for duplicate keys.
     */
    @DatabaseField
    private String key;
    @DatabaseField
    private String url;

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
