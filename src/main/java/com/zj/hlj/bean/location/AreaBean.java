/*
 * Holds one area's name and code as two strings with no validation, both null until set.
 */
package com.zj.hlj.bean.location;

import java.io.Serializable;

/**
 * 区县或街道
 */
public class AreaBean implements Serializable {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
