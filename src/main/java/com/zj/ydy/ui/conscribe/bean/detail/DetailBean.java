/*
 * Holds the detail of one cooperation project as plain mutable fields: names, amount text, demand
 * and recommendation text, province and picture lists, two int status codes and two long time
 * values. Each getter returns the stored value unchanged and each setter overwrites it without
 * checks, so the object is only as complete as whatever filled it.
 */
package com.zj.ydy.ui.conscribe.bean.detail;

import java.util.List;

public class DetailBean {
    private String companyName;
    private String projectName;
    private List<String> provinces;//省份
    /**
     * Kept as text rather than a number, so any formatting it arrives with is kept and callers
     * must parse it before doing arithmetic.
     */
    private String projectAmount;//拟投资金额
    private String projectDemand;//项目级建设需求
    private String projectRecommend;//项目式建设推荐
    private String serviceCategaryName;//服务品类
    private String wkId;
    /**
     * recruitStatusType and statusType are separate ints; nothing in this class relates one to the
     * other, and both read 0 until set.
     */
    private int recruitStatusType;
    /**
     * A long that reads 0 when never set; no unit conversion happens in this class.
     */
    private long deadline;//截止日期
    private List<String> recommendPicUrl;//项目式建设推荐配图
    private List<String> demandPicUrl;//项目级建设需求配图
    private int statusType;
    private long createTime;

    public int getRecruitStatusType() {
        return recruitStatusType;
    }

    public void setRecruitStatusType(int recruitStatusType) {
        this.recruitStatusType = recruitStatusType;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public String getProjectRecommend() {
        return projectRecommend;
    }

    public void setProjectRecommend(String projectRecommend) {
        this.projectRecommend = projectRecommend;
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

    /**
     * Returns the held list reference itself, so changes made through it alter this bean; it is
     * null until setProvinces runs.
     */
    public List<String> getProvinces() {
        return provinces;
    }

    /**
     * Stores the caller's list reference as is, with no copy, so later changes to that list show
     * through this bean.
     */
    public void setProvinces(List<String> provinces) {
        this.provinces = provinces;
    }

    /**
     * Like the province list, both picture lists are handed out and stored by reference and are
     * null until set.
     */
    public List<String> getRecommendPicUrl() {
        return recommendPicUrl;
    }

    public void setRecommendPicUrl(List<String> recommendPicUrl) {
        this.recommendPicUrl = recommendPicUrl;
    }

    public List<String> getDemandPicUrl() {
        return demandPicUrl;
    }

    public void setDemandPicUrl(List<String> demandPicUrl) {
        this.demandPicUrl = demandPicUrl;
    }
}
