/*
 * A community node: String id, name, a hasnode flag and an int type. The flag is text ("0"/"1"),
 * so a caller deciding whether to descend must compare strings.
 */
package com.zj.hlj.bean.location;

import java.io.Serializable;

/**
 * 社区
 */
public class CommunityBean implements Serializable {

    private String id;
    private String name;
    private String hasnode;//0 没有下级 1 有下级
    /**
     * A bare int with no value explained in this class.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHasnode() {
        return hasnode;
    }

    public void setHasnode(String hasnode) {
        this.hasnode = hasnode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
