/*
 * Describes one home-page entry and, through the ORMLite annotations, one row of the indexItemBean
 * table. Only fields marked @DatabaseField are stored there. The area array, cCImageUrl, kid and
 * the nested beans bnc, bNews, bTopic and bLive live only in memory, so an item read back from the
 * table has them null. The class carries fields for several kinds of entry at once; nothing in it
 * ties any field to a particular businessType value.
 */
package com.zj.hlj.bean.index;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据信息bean
 */
@DatabaseTable(tableName = "indexItemBean")
public class IndexItemBean implements Serializable {
    /**
     * 业务对应的id
     */
    @DatabaseField
    private int id;
    @DatabaseField
    private String title;//标题
    @DatabaseField
    private String comName;//名称
    @DatabaseField
    private String categary;//所属类别
    @DatabaseField
    private String time;//时间
    @DatabaseField
    private int bidCount;
    @DatabaseField
    private String responser;//负责人
    @DatabaseField
    private String mainUsrName;//主用户名
    @DatabaseField
    private String capital;//注册资本
    @DatabaseField
    private String position;//联系地址
    /**
     * projectAmout is stored as text, not a number, so its formatting is kept exactly as given.
     */
    @DatabaseField
    private String projectAmout;//项目金额
    @DatabaseField
    private int projectCount;//项目数量
    @DatabaseField
    private int cooperationCount;//合作次数
    @DatabaseField
    private int storageCount;//收藏次数
    /**
     * businessType is persisted as a plain int; this class attaches no meaning to its values.
     */
    @DatabaseField
    private int businessType;
    @DatabaseField
    private String areaStr;//地区
    private String[] area;//地区
    @DatabaseField
    private String imageUrl;//图片地址
    @DatabaseField
    private String wkid;
    //是否已读，0：未读，1：已读
    @DatabaseField
    private int readTag = 0;
    private List<String> cCImageUrl;//小图片列表
    private String kid;//推送消息id

    /**
     * bnc, bNews, bTopic and bLive hold nested beans of different kinds; any number of them may be
     * set, since nothing here enforces exactly one.
     */
    private SearchItemCircleBean bnc;

    private SearchItemNewsBean bNews;//动态

    private SearchItemTopicBean bTopic;//头条

    private SearchItemLiveBean bLive;//直播

    public String getKid() {
        return kid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public SearchItemLiveBean getbLive() {
        return bLive;
    }

    public void setbLive(SearchItemLiveBean bLive) {
        this.bLive = bLive;
    }

    public SearchItemTopicBean getbTopic() {
        return bTopic;
    }

    public void setbTopic(SearchItemTopicBean bTopic) {
        this.bTopic = bTopic;
    }

    public SearchItemNewsBean getbNews() {
        return bNews;
    }

    public void setbNews(SearchItemNewsBean bNews) {
        this.bNews = bNews;
    }

    public SearchItemCircleBean getBnc() {
        return bnc;
    }

    public void setBnc(SearchItemCircleBean bnc) {
        this.bnc = bnc;
    }

    /**
     * Returns the stored list reference, not a copy, so a caller's changes show up in this object.
     */
    public List<String> getcCImageUrl() {
        return cCImageUrl;
    }

    public void setcCImageUrl(List<String> cCImageUrl) {
        this.cCImageUrl = cCImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWkid() {
        return wkid;
    }

    public void setWkid(String wkid) {
        this.wkid = wkid;
    }

    public String getAreaStr() {
        return areaStr;
    }

    public void setAreaStr(String areaStr) {
        this.areaStr = areaStr;
    }

    /**
     * readTag starts at 0 (unread, per its field comment) and is persisted, so a value of 1
     * survives a reload from the table.
     */
    public int getReadTag() {
        return readTag;
    }

    public void setReadTag(int readTag) {
        this.readTag = readTag;
    }

    /**
     * Returns the array itself, so writes into it change this object's area; the array is never
     * persisted.
     */
    public String[] getArea() {
        return area;
    }

    public void setArea(String[] area) {
        this.area = area;
    }

    public int getBidCount() {
        return bidCount;
    }

    public void setBidCount(int bidCount) {
        this.bidCount = bidCount;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getCategary() {
        return categary;
    }

    public void setCategary(String categary) {
        this.categary = categary;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public int getCooperationCount() {
        return cooperationCount;
    }

    public void setCooperationCount(int cooperationCount) {
        this.cooperationCount = cooperationCount;
    }

    /**
     * The annotation on id sets no id option, so ORMLite stores it as an ordinary column, not as
     * the table's id field.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMainUsrName() {
        return mainUsrName;
    }

    public void setMainUsrName(String mainUsrName) {
        this.mainUsrName = mainUsrName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getProjectAmout() {
        return projectAmout;
    }

    public void setProjectAmout(String projectAmout) {
        this.projectAmout = projectAmout;
    }

    public int getProjectCount() {
        return projectCount;
    }

    public void setProjectCount(int projectCount) {
        this.projectCount = projectCount;
    }

    public String getResponser() {
        return responser;
    }

    public void setResponser(String responser) {
        this.responser = responser;
    }

    public int getStorageCount() {
        return storageCount;
    }

    public void setStorageCount(int storageCount) {
        this.storageCount = storageCount;
    }

    /**
     * time is kept as text and never parsed here, so any comparison on it is a string comparison.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
