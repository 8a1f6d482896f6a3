/*
 * Carries one tender project's details as plain fields: project text, three long time values,
 * people and payment strings, several int status and type codes, and lists of provinces, pictures
 * and contacts. Getters and setters only pass values through, with no checks or conversion.
 * Because the class is Serializable, an instance can be written out whole, provided that every
 * list and element it holds is serializable too.
 */
package com.zj.ydy.ui.tender.bean;

import java.io.Serializable;
import java.util.List;

public class TenderListBean implements Serializable {

    /**
     * Times are held as long values with no unit or zone fixed here. The class converts nothing,
     * so any formatting or comparison of createTime, deadline and bidTime is left to callers.
     */
    private long createTime;
    private long deadline;

    private String projectName;
    private String serviceCategaryName;
    private String projectDemand;
    /**
     * Both projectAmount and checkAmount are text. Nothing here parses them, so arithmetic
     * requires the caller to convert them explicitly.
     */
    private String projectAmount;

    private long bidTime;
    private String projectRecommend;
    private String companyName;//公司名称
    private String projectLeader;//项目负责人
    private String leaderContact;//项目负责人手机号
    private String checkAmount;//到账金额
    private String idcode;//信用代码

    /**
     * This getter appears before the isProvider field it reads. That is legal, because Java
     * resolves fields by name across the whole class body.
     */
    public int getIsProvider() {
        return isProvider;
    }

    public void setIsProvider(int isProvider) {
        this.isProvider = isProvider;
    }

    /**
     * The lists are null until set and are held by reference. Serialization succeeds only if each
     * list and its elements are serializable, LinkMan included; otherwise writing throws
     * NotSerializableException.
     */
    private List<String> provinces;
    private List<String> demandPicUrl;
    private List<String> recommendPicUrl;
    private List<LinkMan> linkMan;
    /**
     * statusType, bidStatusType and type are bare int codes. No value mapping is defined in this
     * class, and a fresh instance holds 0 in each.
     */
    private int statusType;

    /**
     * Kept as a String while projectId below is an int, so the two identifiers cannot be swapped
     * for each other without conversion.
     */
    private String wkId;
    private int bidStatusType;//中标状态
    private int type;//类型
    private int projectId;//项目id
    private int isProvider;//是否为邦售方
    /**
     * Int flag with no note. Like isProvider, nothing here restricts it to 0 or 1.
     */
    private int isCapa;

    public int getIsCapa() {
        return isCapa;
    }

    public void setIsCapa(int isCapa) {
        this.isCapa = isCapa;
    }

    public String getProjectLeader() {
        return projectLeader;
    }

    public void setProjectLeader(String projectLeader) {
        this.projectLeader = projectLeader;
    }

    public String getLeaderContact() {
        return leaderContact;
    }

    public void setLeaderContact(String leaderContact) {
        this.leaderContact = leaderContact;
    }

    public String getCheckAmount() {
        return checkAmount;
    }

    public void setCheckAmount(String checkAmount) {
        this.checkAmount = checkAmount;
    }

    public String getIdcode() {
        return idcode;
    }

    public void setIdcode(String idcode) {
        this.idcode = idcode;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBidStatusType() {
        return bidStatusType;
    }

    public void setBidStatusType(int bidStatusType) {
        this.bidStatusType = bidStatusType;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getProjectRecommend() {
        return projectRecommend;
    }

    public void setProjectRecommend(String projectRecommend) {
        this.projectRecommend = projectRecommend;
    }

    public long getBidTime() {
        return bidTime;
    }

    public void setBidTime(long bidTime) {
        this.bidTime = bidTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getProjectAmount() {
        return projectAmount;
    }

    public void setProjectAmount(String projectAmount) {
        this.projectAmount = projectAmount;
    }

    public String getProjectDemand() {
        return projectDemand;
    }

    public void setProjectDemand(String projectDemand) {
        this.projectDemand = projectDemand;
    }

    public String getServiceCategaryName() {
        return serviceCategaryName;
    }

    public void setServiceCategaryName(String serviceCategaryName) {
        this.serviceCategaryName = serviceCategaryName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public List<String> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<String> provinces) {
        this.provinces = provinces;
    }

    public List<String> getDemandPicUrl() {
        return demandPicUrl;
    }

    public void setDemandPicUrl(List<String> demandPicUrl) {
        this.demandPicUrl = demandPicUrl;
    }

    /**
     * Returns the same list that the setter stored, or null, so a caller that changes it also
     * changes this bean.
     */
    public List<LinkMan> getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(List<LinkMan> linkMan) {
        this.linkMan = linkMan;
    }

    public List<String> getRecommendPicUrl() {
        return recommendPicUrl;
    }

    /**
     * Stores the caller's list itself without copying it, so later edits to that list appear in
     * this bean and in its serialized form.
     */
    public void setRecommendPicUrl(List<String> recommendPicUrl) {
        this.recommendPicUrl = recommendPicUrl;
    }
}
