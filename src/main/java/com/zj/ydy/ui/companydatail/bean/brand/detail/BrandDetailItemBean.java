/*
 * Holds the full detail of one trademark as fourteen strings, covering its image, name, class,
 * registration and application data, status, validity period, applicant, address, agent, and the
 * issue and date of its announcement and registration, plus two lists. It is plain storage, and
 * getters return the stored reference. Nothing is parsed or checked, and every field, lists
 * included, is null until set.
 */
package com.zj.ydy.ui.companydatail.bean.brand.detail;

import java.io.Serializable;
import java.util.List;

public class BrandDetailItemBean implements Serializable {
    private String imageUrl;
    private String name;
    /**
     * intCls, regNo and appDate match BrandItemBean's fields of the same names, so a list entry's
     * values can be compared with the detail directly as strings.
     */
    private String intCls;
    private String regNo;
    private String appDate;
    private String status;
    /**
     * validPeriod is one String, not a start and end pair, so the caller must split any range in
     * it.
     */
    private String validPeriod;
    private String applicantCn;
    private String addressCn;
    private String agent;
    private String announcementIssue;
    private String announcementDate;
    private String regIssue;
    private String regDate;
    /**
     * flowItems stays null, not empty, when unset, so loop over it only after a null check.
     */
    private List<FlowItemsBean> flowItems;
    /**
     * A plain list of strings, the same element type ServerAdapter takes, so it can be passed to
     * that adapter's constructor without conversion.
     */
    private List<String> listGroupItems;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntCls() {
        return intCls;
    }

    public void setIntCls(String intCls) {
        this.intCls = intCls;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getAppDate() {
        return appDate;
    }

    public void setAppDate(String appDate) {
        this.appDate = appDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(String validPeriod) {
        this.validPeriod = validPeriod;
    }

    public String getApplicantCn() {
        return applicantCn;
    }

    public void setApplicantCn(String applicantCn) {
        this.applicantCn = applicantCn;
    }

    public String getAddressCn() {
        return addressCn;
    }

    public void setAddressCn(String addressCn) {
        this.addressCn = addressCn;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getAnnouncementIssue() {
        return announcementIssue;
    }

    public void setAnnouncementIssue(String announcementIssue) {
        this.announcementIssue = announcementIssue;
    }

    public String getAnnouncementDate() {
        return announcementDate;
    }

    public void setAnnouncementDate(String announcementDate) {
        this.announcementDate = announcementDate;
    }

    public String getRegIssue() {
        return regIssue;
    }

    public void setRegIssue(String regIssue) {
        this.regIssue = regIssue;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public List<FlowItemsBean> getFlowItems() {
        return flowItems;
    }

    public void setFlowItems(List<FlowItemsBean> flowItems) {
        this.flowItems = flowItems;
    }

    public List<String> getListGroupItems() {
        return listGroupItems;
    }

    public void setListGroupItems(List<String> listGroupItems) {
        this.listGroupItems = listGroupItems;
    }
}
