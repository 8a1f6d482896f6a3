/*
 * Holds one company's profile as plain fields with getters and setters: identifying text such as
 * name, code, area, capital, founding year and logo, a contact list, and many separate int
 * tallies. No method computes or checks anything. Each getter returns exactly what its setter last
 * stored. A fresh instance keeps 0 in every count and null in every reference until set. The
 * company response payload carries a list of these items.
 */
package com.zj.ydy.ui.tender.bean;

import java.util.List;

public class CompanyItemBean {

    private String categary;//行业类别
    private int productCount;//产品数量
    private int workCount;//案例数量

    private int inviteCount;//邀請函數量
    private int brandCount;//品牌荣誉数量
    private int patentsCount;//专利数量

    /**
     * Has no inline note, unlike its neighbours. Like every count here it is a plain int, so 0 can
     * mean either none or never set, and this class cannot tell the two apart.
     */
    private int investCount;
    private int annalsCount;//大事年表数量
    private int historyCount;//合作历史数量

    private int courtCount;//法律资讯数量
    /**
     * Kept as an int flag rather than a boolean. Nothing here limits it to 0 or 1, so callers
     * compare numeric values instead of assuming two states.
     */
    private int isProvider;//是否为供应商
    /**
     * Undocumented tender tally. It is stored apart from bidCount and invitationCount below, and
     * nothing keeps their values consistent with one another.
     */
    private int tenderCount;

    private int storageCount;//入库数量
    private int promiseCount;//诚信管理数量
    private int journalismCount;//媒体中心数量

    private int manageCount;//项目管理数量
    private int enforcementCount;//执行数量
    private int supplierCount;//供应商信息

    private String area;//公司所在地
    /**
     * Capital stays as text, so any amount or unit formatting is whatever was stored. No numeric
     * parsing happens in this class.
     */
    private String capital;//公司注册资金
    private String idCode;//统一社会信用代码
    private String companyName;//公司名称

    /**
     * Founding year is a String, not a number or date, so any ordering a caller applies to it is
     * string ordering.
     */
    private String buildYear;//公司成立时间
    /**
     * Contacts list, null until set. The setter stores the caller's list itself, not a copy, so
     * later changes to that list show through getLinkMan.
     */
    private List<LinkMan> linkMan;

    /**
     * The counts from here down carry no inline notes. Each is an independent int with no link to
     * any other field, so nothing keeps them consistent with the earlier tallies or with the
     * contact list.
     */
    private int suspectedCount;
    private int registerCount;
    private int bidCount;
    private int invitationCount;
    private int openCount;
    /**
     * Logo text is kept exactly as given, with no format check or default, so it stays null until
     * set.
     */
    private String logo;
    private int certificateCount;
    private int recruitCount;
    private int newsCount;
    private int liveCount;
    private int videoCount;

    public int getNewsCount() {
        return newsCount;
    }

    public void setNewsCount(int newsCount) {
        this.newsCount = newsCount;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getCertificateCount() {
        return certificateCount;
    }

    public void setCertificateCount(int certificateCount) {
        this.certificateCount = certificateCount;
    }

    public int getRecruitCount() {
        return recruitCount;
    }

    public void setRecruitCount(int recruitCount) {
        this.recruitCount = recruitCount;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCategary() {
        return categary;
    }

    public void setCategary(String categary) {
        this.categary = categary;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBuildYear() {
        return buildYear;
    }

    public void setBuildYear(String buildYear) {
        this.buildYear = buildYear;
    }

    /**
     * Returns the stored list reference itself, or null if none was set, so code that iterates it
     * checks for null first.
     */
    public List<LinkMan> getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(List<LinkMan> linkMan) {
        this.linkMan = linkMan;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getWorkCount() {
        return workCount;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public int getBrandCount() {
        return brandCount;
    }

    public void setBrandCount(int brandCount) {
        this.brandCount = brandCount;
    }

    public int getPatentsCount() {
        return patentsCount;
    }

    public void setPatentsCount(int patentsCount) {
        this.patentsCount = patentsCount;
    }

    public int getInvestCount() {
        return investCount;
    }

    public void setInvestCount(int investCount) {
        this.investCount = investCount;
    }

    public int getAnnalsCount() {
        return annalsCount;
    }

    public void setAnnalsCount(int annalsCount) {
        this.annalsCount = annalsCount;
    }

    public int getHistoryCount() {
        return historyCount;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    public int getCourtCount() {
        return courtCount;
    }

    public void setCourtCount(int courtCount) {
        this.courtCount = courtCount;
    }

    public int getIsProvider() {
        return isProvider;
    }

    public void setIsProvider(int isProvider) {
        this.isProvider = isProvider;
    }

    public int getTenderCount() {
        return tenderCount;
    }

    public void setTenderCount(int tenderCount) {
        this.tenderCount = tenderCount;
    }

    public int getStorageCount() {
        return storageCount;
    }

    public void setStorageCount(int storageCount) {
        this.storageCount = storageCount;
    }

    public int getPromiseCount() {
        return promiseCount;
    }

    public void setPromiseCount(int promiseCount) {
        this.promiseCount = promiseCount;
    }

    public int getJournalismCount() {
        return journalismCount;
    }

    public void setJournalismCount(int journalismCount) {
        this.journalismCount = journalismCount;
    }

    public int getManageCount() {
        return manageCount;
    }

    public void setManageCount(int manageCount) {
        this.manageCount = manageCount;
    }

    public int getEnforcementCount() {
        return enforcementCount;
    }

    public void setEnforcementCount(int enforcementCount) {
        this.enforcementCount = enforcementCount;
    }

    public int getSuspectedCount() {
        return suspectedCount;
    }

    public void setSuspectedCount(int suspectedCount) {
        this.suspectedCount = suspectedCount;
    }

    public int getRegisterCount() {
        return registerCount;
    }

    public void setRegisterCount(int registerCount) {
        this.registerCount = registerCount;
    }

    public int getBidCount() {
        return bidCount;
    }

    public void setBidCount(int bidCount) {
        this.bidCount = bidCount;
    }

    public int getInvitationCount() {
        return invitationCount;
    }

    public void setInvitationCount(int invitationCount) {
        this.invitationCount = invitationCount;
    }

    public int getOpenCount() {
        return openCount;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    /**
     * Supplier tally. Its field is declared among the earlier counts while this accessor pair
     * comes last; declaration order has no effect on behaviour.
     */
    public int getSupplierCount() {
        return supplierCount;
    }

    public void setSupplierCount(int supplierCount) {
        this.supplierCount = supplierCount;
    }
}
