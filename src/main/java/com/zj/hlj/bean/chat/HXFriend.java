/*
 * Models a contact who is also a chat partner, persisted through ORMLite in the hxfriend table and
 * scoped to the current user by wkIdBelong. Persisted columns cover the display data and the
 * isFriend flag. The unread count, the userinfo and udept lists, USetting, provider list and
 * relationships are held in memory only. getFriendBean fills this object from a FriendBean, and
 * parseToFriendBean builds a new FriendBean from it; both copy the same fifteen fields and share
 * list and USetting references instead of copying them. Fields outside that set keep their values
 * in either direction.
 */
package com.zj.hlj.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zj.hlj.bean.UDeptBean;
import com.zj.hlj.bean.enterprise.ProviderList;
import com.zj.hlj.bean.enterprise.Relationship4ComUsers;
import com.zj.hlj.bean.setting.USetting;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录好友，也是聊天对象的资料
 */
@DatabaseTable(tableName = "hxfriend")
public class HXFriend implements Serializable {

    /**
     * A primitive int, so it is 0 until ORMLite creates the row and assigns the generated key.
     */
    @DatabaseField(generatedId = true)
    private int keyId;
    @DatabaseField
    private String wkIdBelong;//当前wkid
    @DatabaseField
    private String wkId;
    @DatabaseField
    private String username;//聊天账号，即 wkId
    @DatabaseField
    private String nick;
    @DatabaseField
    private String nickname;//备注名
    @DatabaseField
    private String name;
    /**
     * showName and header are stored as given; nothing in this class derives them from name, nick
     * or nickname.
     */
    @DatabaseField
    private String showName;
    @DatabaseField
    private String header;
    @DatabaseField
    private String picUrl;
    @DatabaseField
    private String bigPicUrl;
    @DatabaseField
    private String mobile;
    @DatabaseField
    private String company;
    @DatabaseField
    private String position;
    @DatabaseField
    private String sex;
    @DatabaseField
    private String signature;
    @DatabaseField
    private int isProvider;//0 不是服务商
    /**
     * Persisted, but neither conversion method reads or writes it.
     */
    @DatabaseField
    private boolean isFriend;
    /**
     * Not persisted; starts at 0 on every object loaded from the table.
     */
    private int unreadMsgCount;
    /**
     * Starts as an empty list, but setUserinfo accepts null, so callers cannot rely on it being
     * non-null.
     */
    private List<UserInfo> userinfo = new ArrayList<>();
    /**
     * Starts empty, but getFriendBean overwrites it with whatever the FriendBean holds, which can
     * be null.
     */
    private List<UDeptBean> udept = new ArrayList<>();
    /**
     * USetting, providerList and relationship4ComUsers start null and are not persisted.
     */
    private USetting usetting;
    private List<ProviderList> providerList;
    private List<Relationship4ComUsers> relationship4ComUsers;

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getWkIdBelong() {
        return wkIdBelong;
    }

    public void setWkIdBelong(String wkIdBelong) {
        this.wkIdBelong = wkIdBelong;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public int getIsProvider() {
        return isProvider;
    }

    public void setIsProvider(int isProvider) {
        this.isProvider = isProvider;
    }

    /**
     * Named getIsFriend rather than isFriend, so tools that look for the is prefix on a boolean
     * will not find this property.
     */
    public boolean getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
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

    /**
     * 用用户详情填充本对象
     */
    public void getFriendBean(FriendBean bean) {
        // Despite its name, this writes into this object from the given bean; a null bean throws
        // NullPointerException on this first read. keyId, wkIdBelong, username, nick, showName,
        // header, isFriend, unreadMsgCount and userinfo are left as they were, and FriendBean's
        // own id is never read.
        wkId = bean.getWkId();
        name = bean.getName();
        mobile = bean.getMobile();
        nickname = bean.getNickname();
        picUrl = bean.getPicUrl();
        bigPicUrl = bean.getBigPicUrl();
        company = bean.getCompany();
        position = bean.getPosition();
        isProvider = bean.getIsProvider();
        sex = bean.getSex();
        signature = bean.getSignature();
        // These assignments share the bean's list and USetting objects, so later edits through
        // either object are seen by both.
        providerList = bean.getProviderList();
        relationship4ComUsers = bean.getRelationship4ComUsers();
        udept = bean.getUdept();
        usetting = bean.getUsetting();
    }

    /**
     * 转成用户详情页用的 FriendBean
     */
    public FriendBean parseToFriendBean() {
        // The new bean's keyId and id stay null, so it is not tied to any existing friendbean row
        // until one is assigned.
        FriendBean bean = new FriendBean();
        bean.setWkId(wkId);
        bean.setName(name);
        bean.setMobile(mobile);
        bean.setNickname(nickname);
        bean.setPicUrl(picUrl);
        bean.setBigPicUrl(bigPicUrl);
        bean.setCompany(company);
        bean.setPosition(position);
        bean.setIsProvider(isProvider);
        bean.setSex(sex);
        bean.setSignature(signature);
        // The lists and USetting are passed by reference, not copied.
        bean.setProviderList(providerList);
        bean.setRelationship4ComUsers(relationship4ComUsers);
        bean.setUdept(udept);
        bean.setUsetting(usetting);
        return bean;
    }
}
