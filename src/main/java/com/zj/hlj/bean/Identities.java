/*
 * Maps one identity-verification record to a row of the ORMLite table identities, one column per
 * annotated field, and is Serializable so the whole record can also be serialized. It has no logic
 * of its own; every field is read and written through a plain getter and setter pair. Because id
 * is a caller-supplied primary key rather than a generated one, code that creates rows must set it
 * first.
 */
package com.zj.hlj.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 身份认证Bean
 */
@DatabaseTable(tableName = "identities")
public class Identities implements Serializable {
    /**
     * Marked id = true instead of generatedId, so ORMLite takes this value as the primary key as
     * is; two records with the same id map to the same row.
     */
    @DatabaseField(id = true)
    private Integer id;
    @DatabaseField
    private String wkId;
    @DatabaseField
    private Integer usrtype;
    /**
     * Held as a String, so the status codes are compared as text such as "2", not as numbers.
     */
    @DatabaseField
    private String status;//1审核中，2审核通过 3认证失败 4已经认证
    @DatabaseField
    private String name;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String doc;
    @DatabaseField
    private String files;
    @DatabaseField
    private String picUrl;
    /**
     * A boxed Integer, so besides 0 and 1 it is null when never set.
     */
    @DatabaseField
    private Integer isvalidate;/**0 无效 1有效*/
    @DatabaseField
    private Integer isdefault;//默认用户
    @DatabaseField
    private Long createTime;
    @DatabaseField
    private String deptId;
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public Integer getUsrtype() {
        return usrtype;
    }

    public void setUsrtype(Integer usrtype) {
        this.usrtype = usrtype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getIsvalidate() {
        return isvalidate;
    }

    public void setIsvalidate(Integer isvalidate) {
        this.isvalidate = isvalidate;
    }


    public Integer getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(Integer isdefault) {
        this.isdefault = isdefault;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

}
