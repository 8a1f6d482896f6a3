/*
 * Holds one key-value pair of contact configuration, as carried in ContactResponseBean's item
 * list.
 */
package com.zj.hlj.bean;

import java.io.Serializable;

/**
 * 联系方式配置项
 */
public class ContactBean implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
