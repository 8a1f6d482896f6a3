/*
 * Pairs a String key with an int value in a serializable object.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

public class UiForBigDataBean implements Serializable {
    private String uiKey;
    private int uiValue;

    /**
     * Declaring the two-argument constructor removes Java's implicit no-arg one, so this empty
     * constructor is what keeps new UiForBigDataBean() working.
     */
    public UiForBigDataBean() {

    }

    public UiForBigDataBean(String uiKey, int uiValue) {
        this.uiKey = uiKey;
        this.uiValue = uiValue;
    }

    public String getUiKey() {
        return uiKey;
    }

    public void setUiKey(String uiKey) {
        this.uiKey = uiKey;
    }

    public int getUiValue() {
        return uiValue;
    }

    public void setUiValue(int uiValue) {
        this.uiValue = uiValue;
    }
}
