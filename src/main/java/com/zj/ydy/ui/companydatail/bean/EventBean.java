/*
 * Pairs an int code with an int position; both default to 0, so an unset field cannot be told
 * apart from a real 0.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

public class EventBean implements Serializable {
    private int code;
    private int position;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
