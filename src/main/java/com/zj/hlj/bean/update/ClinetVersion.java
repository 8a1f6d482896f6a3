/*
 * Describes one client version record: a numeric id and client type, plus a text name, number,
 * description, source, type and creation time. It can be built empty and filled through setters,
 * or filled at once through the eight-argument constructor, which copies each argument into the
 * field of the same name. It has no logic beyond field access.
 */
package com.zj.hlj.bean.update;

import java.io.Serializable;

/***
 * 客户端版本信息
 */
public class ClinetVersion implements Serializable{
    /**
     * Boxed Integer, so an unset id stays null, and unboxing it to int throws
     * NullPointerException.
     */
    private Integer id;

    private String versionName;

    /**
     * Kept as a String, so comparing two values with compareTo orders them by characters: "10"
     * sorts before "9".
     */
    private String versionNo;

    private String versionDesc;

    /**
     * Also boxed, so it reads null when unset, and code that assigns it to an int must handle that
     * case.
     */
    private Integer clientType;

    private String versionSrc;

    private String versionType;

    private String created;

    /**
     * Leaves every field null, because all of them are reference types.
     */
    public ClinetVersion() {
        super();
    }

    /**
     * Six of the parameters are Strings, so passing versionName and versionNo, or any other two
     * String arguments, in the wrong order still compiles and silently stores them in the wrong
     * fields.
     */
    public ClinetVersion(Integer id, String versionName, String versionNo, String versionDesc, Integer clientType, String versionSrc, String versionType, String created) {
        this.id = id;
        this.versionName = versionName;
        this.versionNo = versionNo;
        this.versionDesc = versionDesc;
        this.clientType = clientType;
        this.versionSrc = versionSrc;
        this.versionType = versionType;
        this.created = created;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public Integer getClientType() {
        return clientType;
    }

    public void setClientType(Integer clientType) {
        this.clientType = clientType;
    }

    public String getVersionSrc() {
        return versionSrc;
    }

    public void setVersionSrc(String versionSrc) {
        this.versionSrc = versionSrc;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
