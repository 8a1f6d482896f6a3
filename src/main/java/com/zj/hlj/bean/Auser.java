/*
 * Holds the logged-in user's account profile, stored by ORMLite as a row of the auser table. Only
 * annotated fields are columns. The provider and company-relationship lists are stored as JSON
 * text in providerListStr and relationship4ComUsersStr. The parsed lists, userinfo, udept and
 * usetting exist only in memory and are not restored when a row is loaded. Being Serializable, the
 * object carries every field, in-memory lists included, when it is serialized.
 */
package com.zj.hlj.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zj.hlj.bean.chat.UserInfo;
import com.zj.hlj.bean.enterprise.ProviderList;
import com.zj.hlj.bean.enterprise.Relationship4ComUsers;
import com.zj.hlj.bean.setting.USetting;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录用户
 */
@DatabaseTable(tableName = "auser")
public class Auser implements Serializable {

    /**
     * Assigned by the database on insert, and null until the object is first created.
     */
    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    @DatabaseField
    private String wkId;
    @DatabaseField
    private String mobile;
    @DatabaseField
    private String psw;
    @DatabaseField
    private String token;
    @DatabaseField
    private String name;
    @DatabaseField
    private String picUrl;
    @DatabaseField
    private String bigPicUrl;
    @DatabaseField
    private int sex;//0女 1男
    @DatabaseField
    private String signature;
    /**
     * Stored as text, so the disabled state is the string "2", not the number 2.
     */
    @DatabaseField
    private String usrType;//2 停用
    /**
     * 1 marks a salesperson; any other value, including the 0 a new object starts with, does not.
     */
    @DatabaseField
    private int isSales;//1 销售
    @DatabaseField
    private String providerListStr;//企业信息json
    @DatabaseField
    private String relationship4ComUsersStr;//企业关系json
    /**
     * Not a column; nothing in this class keeps it in step with providerListStr, so the two can
     * differ until a caller parses or serializes one into the other.
     */
    private List<ProviderList> providerList;
    /**
     * Also not a column, and likewise separate from relationship4ComUsersStr.
     */
    private List<Relationship4ComUsers> relationship4ComUsers;
    /**
     * Starts empty rather than null, unlike providerList, so callers can add to it right after
     * construction; it is not persisted.
     */
    private List<UserInfo> userinfo = new ArrayList<>();
    /**
     * Starts as an empty list; it is not stored in the auser row, although UDeptBean has its own
     * table.
     */
    private List<UDeptBean> udept = new ArrayList<>();
    /**
     * Not persisted, and null until set.
     */
    private USetting usetting;

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUsrType() {
        return usrType;
    }

    public void setUsrType(String usrType) {
        this.usrType = usrType;
    }

    public int getIsSales() {
        return isSales;
    }

    public void setIsSales(int isSales) {
        this.isSales = isSales;
    }

    public String getProviderListStr() {
        return providerListStr;
    }

    public void setProviderListStr(String providerListStr) {
        this.providerListStr = providerListStr;
    }

    public String getRelationship4ComUsersStr() {
        return relationship4ComUsersStr;
    }

    public void setRelationship4ComUsersStr(String relationship4ComUsersStr) {
        this.relationship4ComUsersStr = relationship4ComUsersStr;
    }

    public List<ProviderList> getProviderList() {
        return providerList;
    }

    public void setProviderList(List<ProviderList> providerList) {
        this.providerList = providerList;
    }

    public List<Relationship4ComUsers> getRelationship4ComUsers() {
        return relationship4ComUsers;
    }

    public void setRelationship4ComUsers(List<Relationship4ComUsers> relationship4ComUsers) {
        this.relationship4ComUsers = relationship4ComUsers;
    }

    public List<UserInfo> getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(List<UserInfo> userinfo) {
        this.userinfo = userinfo;
    }

    public List<UDeptBean> getUdept() {
        return udept;
    }

    public void setUdept(List<UDeptBean> udept) {
        this.udept = udept;
    }

    public USetting getUsetting() {
        return usetting;
    }

    public void setUsetting(USetting usetting) {
        this.usetting = usetting;
    }
}
