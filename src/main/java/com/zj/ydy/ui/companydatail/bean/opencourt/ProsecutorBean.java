/*
 * Holds a single name String behind one getter and setter; it is null until set.
 */
package com.zj.ydy.ui.companydatail.bean.opencourt;

import java.io.Serializable;

public class ProsecutorBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
