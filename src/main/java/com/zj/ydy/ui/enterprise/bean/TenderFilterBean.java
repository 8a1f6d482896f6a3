/*
 * One filter option: an int type, its index and the text shown, with no logic attached.
 */
package com.zj.ydy.ui.enterprise.bean;

import java.io.Serializable;

public class TenderFilterBean implements Serializable {
    private int type;
    /**
     * A plain int; nothing here checks it against any list's bounds.
     */
    private int index;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
