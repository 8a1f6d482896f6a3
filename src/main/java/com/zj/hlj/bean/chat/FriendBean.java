/*
 * Describes one user's details and is persisted through ORMLite in the friendbean table. Only the
 * fields marked with DatabaseField are stored; the provider list, company relationships,
 * department list and USetting live only in memory. A row loaded back from the table therefore has
 * those four as null. HXFriend converts to and from this class through parseToFriendBean and
 * getFriendBean.
 */
package com.zj.hlj.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zj.hlj.bean.UDeptBean;
import com.zj.hlj.bean.enterprise.ProviderList;
import com.zj.hlj.bean.enterprise.Relationship4ComUsers;
import com.zj.hlj.bean.setting.USetting;
import java.io.Serializable;
import java.util.List;

/**
 * 用户详情（陌生人或好友）
 */
@DatabaseTable(tableName = "friendbean")
public class FriendBean implements Serializable {

    /**
     * Integer so it can be null before insert; ORMLite assigns it when the row is created, and it
     * is distinct from the id field below.
     */
    @DatabaseField(generatedId = true)
    private Integer keyId;
    /**
     * Separate from wkId; both are plain strings and neither is declared unique.
     */
    @DatabaseField
    private String id;//用户id
    @DatabaseField
    private String wkId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String mobile;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String picUrl;
    @DatabaseField
    private String bigPicUrl;
    @DatabaseField
    private String company;
    @DatabaseField
    private String position;
    /**
     * Stored as an int rather than a boolean, so any non-zero value counts as a provider to a
     * caller that only tests against 0.
     */
    @DatabaseField
    private int isProvider;//0 不是服务商
    @DatabaseField
    private String sex;
    @DatabaseField
    private String signature;
    /**
     * Not persisted: these four stay in memory only and are null after a database read unless set
     * again.
     */
    private List<ProviderList> providerList;
    private List<Relationship4ComUsers> relationship4ComUsers;
    private List<UDeptBean> udept;
    private USetting usetting;

    public Integer getKeyId() {
        return keyId;
    }

    public void setKeyId(Integer keyId) {
        this.keyId = keyId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getIsProvider() {
        return isProvider;
    }

    public void setIsProvider(int isProvider) {
        this.isProvider = isProvider;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean
     * and in any HXFriend sharing the same list.
     */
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
