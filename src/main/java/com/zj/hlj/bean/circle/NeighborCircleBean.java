/*
 * Holds one neighbor-circle post, ORMLite-mapped to the table "neighborCircleBean" and
 * Serializable. Only fields marked @DatabaseField become columns; the attached picture, comment
 * and praise lists, the counters and most flags live only in memory. Whatever fills them must set
 * them again after a row is loaded from the database. Every method is a plain getter or setter, so
 * the class enforces no rules of its own.
 */
package com.zj.hlj.bean.circle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.bean.circle.bean.NeighborCirclePraise;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 邻友圈基本信息
 */
@DatabaseTable(tableName = "neighborCircleBean")
public class NeighborCircleBean implements Serializable {
    /**
     * Fixed at 1 so Java serialization uses this UID rather than one computed from the class
     * layout.
     */
    private static final long serialVersionUID = 1L;
    /**
     * ORMLite fills this key when the row is created. It is an Integer so it can stay null on
     * objects that were never stored.
     */
    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    /**
     * 邻友生成的Id
     */
    @DatabaseField
    private String localId;

    /**
     * Stored apart from primaryKey and localId. No unique or index option is set, so the table
     * does not stop two rows from sharing a value.
     */
    @DatabaseField
    private String id;
    /**
     * 用户名字
     */
    @DatabaseField
    private String name;
    /**
     * 用户头像地址
     */
    @DatabaseField
    private String picurl;
    /**
     * 用户id
     */
    @DatabaseField
    private String wkId;
    /**
     * 个性签名
     */
    @DatabaseField
    private String sign;
    /**
     * 访问权限
     */
    @DatabaseField
    private Integer power;
    /**
     * 一经生成不在改变,作为排序依据
     */
    @DatabaseField
    private Long createTime;
    /**
     * 文本
     */
    @DatabaseField
    private String content;
    /**
     * businessCard, companyName and position are plain string columns with no default value.
     */
    @DatabaseField
    private String businessCard;
    @DatabaseField
    private String companyName;
    @DatabaseField
    private String position;

    private List<NeighborCircleContent> neighborCircleContents = new ArrayList<>();
    private List<NeighborCircleCom> neighborCircleComs = new ArrayList<>();
    private List<NeighborCirclePraise> neighborCirclePraises = new ArrayList<>();
    /**
     * Not a column; it defaults to 0 until set.
     */
    private int flowerNum;// 花朵数量
    /**
     * The only 0/1 flag here that is also a column, so the liked state survives a save and load.
     */
    @DatabaseField
    private int isZan; // 0未赞过    1赞过

    public int getFlowerNum() {
        return flowerNum;
    }

    public void setFlowerNum(int flowerNum) {
        this.flowerNum = flowerNum;
    }
    /**
     * These flags, like isAuthor below, are in-memory only and default to 0, meaning "no".
     */
    private int isMyFriend;		//1 是
    //0 否
    private int isTop;			//1 是
    //0 否
    private int isPublisher;	//1 是
    //0 否
    private int isAuthor;		//1 是原创
    public int getIsMyFriend() {
        return isMyFriend;
    }
    public void setIsMyFriend(int isMyFriend) {
        this.isMyFriend = isMyFriend;
    }
    public int getIsTop() {
        return isTop;
    }
    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }
    public int getIsPublisher() {
        return isPublisher;
    }
    public void setIsPublisher(int isPublisher) {
        this.isPublisher = isPublisher;
    }
    public int getIsAuthor() {
        return isAuthor;
    }
    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    private int shareNum;//分享数量
    private int commentNum;//消息数量
    private String totalCout;
    private CompaniesReportBean companiesReport;//企业详情
    /**
     * The codes are strings, so comparisons must use equals with "0", "1" or "3", not ==.
     */
    private String subType;//0视频 1 红包 3图文
    private RedPackageBean redPacket;

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public CompaniesReportBean getCompaniesReport() {
        return companiesReport;
    }

    public void setCompaniesReport(CompaniesReportBean companiesReport) {
        this.companiesReport = companiesReport;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public RedPackageBean getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(RedPackageBean redPacket) {
        this.redPacket = redPacket;
    }

    public String getBusinessCard() {
        return businessCard;
    }

    public void setBusinessCard(String businessCard) {
        this.businessCard = businessCard;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The default "0" goes into the column definition. The Java int already starts at 0 on new
     * objects.
     */
    @DatabaseField(defaultValue = "0")
    private int unreadCircle;

    public int getUnreadCircle() {
        return this.unreadCircle;
    }

    public void setUnreadCircle(int unreadCircle) {
        this.unreadCircle = unreadCircle;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    /**
     * A persisted int column with no default given in the annotation.
     */
    @DatabaseField
    private int type;

    public int getType() {
        return type;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Same pattern as unreadCircle: the column default is "0" and the field starts at 0.
     */
    @DatabaseField(defaultValue = "0")
    private int send;

    public int getSend() {
        return send;
    }

    public void setSend(int send) {
        this.send = send;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTotalCout() {
        return totalCout;
    }

    public void setTotalCout(String totalCout) {
        this.totalCout = totalCout;
    }

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public Integer getPower() {
        return power;
    }

    public void setPower(Integer power) {
        this.power = power;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Set to 0 in code as well as in the column default, because an Integer field would otherwise
     * start as null.
     */
    @DatabaseField(defaultValue = "0")
    private Integer isShield = 0;

    public Integer getIsShield() {
        return isShield;
    }

    public void setIsShield(Integer isShield) {
        this.isShield = isShield;
    }

    public List<NeighborCircleContent> getNeighborCircleContents() {
        return neighborCircleContents;
    }

    public void setNeighborCircleContents(List<NeighborCircleContent> neighborCircleContents) {
        this.neighborCircleContents = neighborCircleContents;
    }

    public List<NeighborCircleCom> getNeighborCircleComs() {
        return neighborCircleComs;
    }

    public void setNeighborCircleComs(List<NeighborCircleCom> neighborCircleComs) {
        this.neighborCircleComs = neighborCircleComs;
    }

    public List<NeighborCirclePraise> getNeighborCirclePraises() {
        return neighborCirclePraises;
    }

    public void setNeighborCirclePraises(List<NeighborCirclePraise> neighborCirclePraises) {
        this.neighborCirclePraises = neighborCirclePraises;
    }

    /**
     * Kept apart from shareNum, and, like it, not stored in the table.
     */
    private int sharingNum;
    public int getSharingNum() {
        return sharingNum;
    }
    public void setSharingNum(int sharingNum) {
        this.sharingNum = sharingNum;
    }
}
