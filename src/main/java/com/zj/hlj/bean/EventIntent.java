/*
 * Carries an int type code, which callers can compare with the DYNAMIC, VOTE and NEWS constants,
 * plus an optional string.
 */
package com.zj.hlj.bean;

public class EventIntent {
    private int type = 0;
    public static final int DYNAMIC = 1;
    public static final int VOTE = 2;
    public static final int NEWS = 3;
    private Object object;
    private String string;

    public EventIntent(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public Object getObject() {
        return object;
    }

    public String getString() {
        return string;
    }

    /**
     * Returns this so the string can be attached in the same expression as construction, e.g. new
     * EventIntent(NEWS).setString(s).
     */
    public EventIntent setString(String string) {
        this.string = string;
        return this;
    }
}
