/*
 * Holds one circle permission as a type string, which is not checked.
 */
package com.zj.hlj.bean.circle.bean;

import java.io.Serializable;

/**
 * 朋友圈权限
 */
public class QxDetailBean implements Serializable {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
