/*
 * Serializable holder for the enterprise (service provider) the user belongs to. It stores company
 * identity, area, logo and introduction, several int status fields, two expiry values and a nested
 * list of InvoiceRecords. Every member is a direct getter or setter with no checks or conversions,
 * so whoever fills the object fixes what each value means. Int fields read 0 and the others read
 * null until set.
 */
package com.zj.hlj.bean.enterprise;

import java.io.Serializable;
import java.util.List;

/**
 * 用户所在企业（服务商）信息
 */
public class ProviderList implements Serializable {

    private String company;
    private String area;
    /**
     * biddedStatus, isVerify, level and overdueMark are bare ints that this class never
     * interprets. Compare them only against the values used where the object is produced.
     */
    private int biddedStatus;
    private String idCode;
    private int isProvider;//0 不是服务商
    private int isVerify;
    private int level;
    private String categary;//服务商类别
    private String companyLogo;
    private String introduction;
    /**
     * The expiry appears twice in different types: as text here and as a long in meTime. Nothing
     * converts between them or keeps them equal, so code that changes one must decide about the
     * other.
     */
    private String expirationTime;//到期时间
    private long meTime;//会员到期时间
    private int overdueMark;
    /**
     * The getter and setter hand over the same list reference, so changes made through one
     * caller's list are seen by every holder of this object. The field is null when no records
     * were set.
     */
    private List<InvoiceRecords> invoiceRecords;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getBiddedStatus() {
        return biddedStatus;
    }

    public void setBiddedStatus(int biddedStatus) {
        this.biddedStatus = biddedStatus;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public int getIsProvider() {
        return isProvider;
    }

    public void setIsProvider(int isProvider) {
        this.isProvider = isProvider;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCategary() {
        return categary;
    }

    public void setCategary(String categary) {
        this.categary = categary;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }



    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public long getMeTime() {
        return meTime;
    }

    public void setMeTime(long meTime) {
        this.meTime = meTime;
    }

    public int getOverdueMark() {
        return overdueMark;
    }

    public void setOverdueMark(int overdueMark) {
        this.overdueMark = overdueMark;
    }

    public List<InvoiceRecords> getInvoiceRecords() {
        return invoiceRecords;
    }

    public void setInvoiceRecords(List<InvoiceRecords> invoiceRecords) {
        this.invoiceRecords = invoiceRecords;
    }
}
