/*
 * An organisation entry of an int id and a name. Plain accessors; the id reads 0 when unset.
 */
package com.zj.hlj.bean.location;

import java.io.Serializable;

/**
 * 组织
 */
public class DeptBean implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
