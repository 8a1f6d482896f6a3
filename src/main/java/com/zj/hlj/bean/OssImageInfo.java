/*
 * Holds an image's width and height as ints, both 0 until set.
 */
package com.zj.hlj.bean;

import java.io.Serializable;

/**
 * 图片的宽高
 */
public class OssImageInfo implements Serializable {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
