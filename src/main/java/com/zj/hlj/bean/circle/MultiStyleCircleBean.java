/*
 * Persists, through ORMLite, one entry of a circle list in the multiStyleCircle table. The entry
 * is identified by belongWkId, sign, type and createTime, and jsonStr keeps a serialized copy.
 * Only those columns are stored: dynamicType and the four nested content objects are in memory
 * only and come back null or 0 on a database read. Which nested object is filled is meant to
 * follow type, but nothing here enforces that pairing.
 */
package com.zj.hlj.bean.circle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zj.ydy.ui.companydatail.bean.BusinessNewsBean;
import com.zj.ydy.ui.companydatail.bean.live.LiveDetailTopBean;
import java.io.Serializable;

/**
 * 圈子列表的一项：动态、直播或资讯
 */
@DatabaseTable(tableName = "multiStyleCircle")
public class MultiStyleCircleBean implements Serializable {

    /**
     * Null before insert; ORMLite assigns it when the row is created.
     */
    @DatabaseField(generatedId = true)
    private Integer primaryKey;
    @DatabaseField
    private String belongWkId;
    @DatabaseField
    private String sign;//动态、直播或资讯的id
    @DatabaseField
    private int type;//-1头部 1动态 2直播 3资讯 4图文动态
    /**
     * A Long rather than a long, so a row may have no time, and code that sorts or compares on it
     * must handle null.
     */
    @DatabaseField
    private Long createTime;
    @DatabaseField
    private String jsonStr;//本对象的json
    /**
     * Not persisted; a new object starts at 0, which is none of the listed codes.
     */
    private int dynamicType;//-2话题头 -1置顶 1资讯 2直播
    /**
     * neighborCircle and dynamicDetails share one type and are independent fields; setting one
     * does not fill the other.
     */
    private NeighborCircleBean neighborCircle;
    private NeighborCircleBean dynamicDetails;
    private LiveDetailTopBean businessLive;
    private BusinessNewsBean businessNews;

    /**
     * ORMLite needs a no-argument constructor to build objects when it reads rows.
     */
    public MultiStyleCircleBean() {
    }

    /**
     * Sets only type, leaving every other field null or 0, for list entries that need nothing but
     * a type.
     */
    public MultiStyleCircleBean(int type) {
        this.type = type;
    }

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getBelongWkId() {
        return belongWkId;
    }

    public void setBelongWkId(String belongWkId) {
        this.belongWkId = belongWkId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public NeighborCircleBean getNeighborCircle() {
        return neighborCircle;
    }

    public void setNeighborCircle(NeighborCircleBean neighborCircle) {
        this.neighborCircle = neighborCircle;
    }

    public NeighborCircleBean getDynamicDetails() {
        return dynamicDetails;
    }

    public void setDynamicDetails(NeighborCircleBean dynamicDetails) {
        this.dynamicDetails = dynamicDetails;
    }

    public LiveDetailTopBean getBusinessLive() {
        return businessLive;
    }

    public void setBusinessLive(LiveDetailTopBean businessLive) {
        this.businessLive = businessLive;
    }

    public BusinessNewsBean getBusinessNews() {
        return businessNews;
    }

    public void setBusinessNews(BusinessNewsBean businessNews) {
        this.businessNews = businessNews;
    }
}
