/*
 * Holds one company row of a list reply as plain mutable fields: area, company and category names,
 * capital text, ids, a long time value and an int flag. Each getter returns the stored value and
 * each setter overwrites it without checks, so Strings read null and numbers 0 until set.
 */
package com.zj.ydy.ui.conscribe.bean.company;

public class CompanyItemBean {
    private String area;
    private String bidIdCode;
    private String companyName;
    private String serviceCategaryName;
    private String capital;
    /**
     * Kept as a raw long; nothing here converts it, so its unit is whatever the data that fills
     * this bean carries.
     */
    private long bidTime;
    /**
     * Stored as a plain int; the class neither limits nor interprets its values, so callers decide
     * what each number means.
     */
    private int ifBid;
    private String wkId;

    public String getBidIdCode() {
        return bidIdCode;
    }

    public void setBidIdCode(String bidIdCode) {
        this.bidIdCode = bidIdCode;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getIfBid() {
        return ifBid;
    }

    public void setIfBid(int ifBid) {
        this.ifBid = ifBid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getServiceCategaryName() {
        return serviceCategaryName;
    }

    public void setServiceCategaryName(String serviceCategaryName) {
        this.serviceCategaryName = serviceCategaryName;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public long getBidTime() {
        return bidTime;
    }

    public void setBidTime(long bidTime) {
        this.bidTime = bidTime;
    }
}
