/*
 * Plain mutable record for one bidding company in a bid list. It has no logic, so every getter
 * returns exactly what the matching setter last stored: null for unset strings and 0 for unset
 * numbers.
 */
package com.zj.ydy.ui.tender.bean.manager.bid;

public class BidItemBean {

    /**
     * Holds the same identifier that TenderApi.sendTender sends under the bidIdCode key.
     */
    private String bidIdCode;
    private String capital;
    private String companyName;
    /**
     * Stores the bid-status code that TenderApi.bidList sends as its ifBid filter.
     */
    private int ifBid;
    private String area;
    private long bidTime;
    private String serviceCategaryName;
    /**
     * Same key that TenderApi.sendTender and linkManInfo send as wkId.
     */
    private String wkId;

    public String getBidIdCode() {
        return bidIdCode;
    }

    public void setBidIdCode(String bidIdCode) {
        this.bidIdCode = bidIdCode;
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

    public long getBidTime() {
        return bidTime;
    }

    public void setBidTime(long bidTime) {
        this.bidTime = bidTime;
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

    public int getIfBid() {
        return ifBid;
    }

    public void setIfBid(int ifBid) {
        this.ifBid = ifBid;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }
}
