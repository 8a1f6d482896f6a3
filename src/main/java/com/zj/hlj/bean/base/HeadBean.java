/*
 * Holds the head section that goes with each request as ten plain string fields, each with a
 * getter and setter. Nothing here validates, defaults or computes a value, and every field starts
 * null. The timestamp and sig are stored exactly as the caller gives them, so whatever builds a
 * request must fill in every field it needs before the head is sent.
 */
package com.zj.hlj.bean.base;

import java.io.Serializable;

/**
 * 请求头：每个请求的 head 部分
 */
public class HeadBean implements Serializable {

    /**
     * code and category are free strings; no allowed values are enforced here.
     */
    private String code;
    private String category;
    private String imei;
    private String imsi;
    private String version;
    private String phonetype;
    /**
     * Kept as a string, so its format and unit are set by the caller; no parsing or range check
     * happens here.
     */
    private String timestamp;
    private String sessionkey;
    private String sig;
    private String username;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSessionkey() {
        return sessionkey;
    }

    public void setSessionkey(String sessionkey) {
        this.sessionkey = sessionkey;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
