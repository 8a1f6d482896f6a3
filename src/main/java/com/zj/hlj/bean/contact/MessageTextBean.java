/*
 * Wraps the text of one invitation SMS as a single string.
 */
package com.zj.hlj.bean.contact;

import java.io.Serializable;

/**
 * 邀请短信
 */
public class MessageTextBean implements Serializable {

    private String sms;

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }
}
