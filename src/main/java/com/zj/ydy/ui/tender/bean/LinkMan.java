/*
 * Serializable holder for one contact person: an id, name, position and picture URL, with plain
 * getters and setters and no checks, so any field may be null; being Serializable lets it travel
 * in a Bundle or Intent.
 */
package com.zj.ydy.ui.tender.bean;

import java.io.Serializable;

public class LinkMan implements Serializable {
    private String wkId;
    private String name;
    private String position;
    private String picUrl;

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
