/*
 * A city with display name, code and a header string. All three are Strings and null until set,
 * and the class sorts or groups nothing by header.
 */
package com.zj.hlj.bean.location;

import java.io.Serializable;

/**
 * 城市
 */
public class CityBean implements Serializable {

    private String name;
    private String code;
    /**
     * Set by whoever fills the bean; the bean computes nothing itself.
     */
    private String header;//拼音首字母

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

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
