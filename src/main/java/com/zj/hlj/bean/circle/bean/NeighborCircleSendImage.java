/*
 * Holds the picture url and thumbnail url of one image sent with a post; both start null and are
 * not checked.
 */
package com.zj.hlj.bean.circle.bean;

import java.io.Serializable;

/**
 * 发动态时上传的图片
 */
public class NeighborCircleSendImage implements Serializable {

    private String picUrl;
    private String thumbnail;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
