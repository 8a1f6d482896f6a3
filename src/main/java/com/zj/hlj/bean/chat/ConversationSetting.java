/*
 * Persists, through ORMLite, one row per pair of current wkIdBelong and chat partner username,
 * with flags for group chat, top and disturb. No uniqueness is declared on that pair, so any
 * lookup or upsert by it has to be done by the calling code. Rows are told apart in the table only
 * by the generated primaryKey.
 */
package com.zj.hlj.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 会话设置：置顶、免打扰
 */
@DatabaseTable(tableName = "conversationsetting")
public class ConversationSetting implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    @DatabaseField
    private String wkIdBelong;//当前wkid
    @DatabaseField
    private String username;//会话对象
    /**
     * Primitive booleans start false, so a freshly built setting is a one-to-one chat that is
     * neither on top nor disturb-flagged until a setter changes it.
     */
    @DatabaseField
    private boolean isGroup;
    @DatabaseField
    private boolean isTop;
    @DatabaseField
    private boolean isDisturb;

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getWkIdBelong() {
        return wkIdBelong;
    }

    public void setWkIdBelong(String wkIdBelong) {
        this.wkIdBelong = wkIdBelong;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * The setters drop the is prefix (setGroup, setTop, setDisturb) while the getters keep it,
     * matching the JavaBean pattern for boolean properties.
     */
    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean isDisturb() {
        return isDisturb;
    }

    public void setDisturb(boolean isDisturb) {
        this.isDisturb = isDisturb;
    }
}
