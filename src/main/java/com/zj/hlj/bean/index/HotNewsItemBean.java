/*
 * One headline: a title and a top flag. The flag is a String, so it must be compared as text
 * ("1"), not as a number.
 */
package com.zj.hlj.bean.index;

import java.io.Serializable;

/**
 * 头条
 */
public class HotNewsItemBean implements Serializable {

    private String title;
    private String istop;//1 置顶

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }
}
