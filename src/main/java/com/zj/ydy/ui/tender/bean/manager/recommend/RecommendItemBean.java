/*
 * Plain mutable record for one company in the recommendation list. It holds strings and counters
 * with no checks, so getters return what setters stored: null for unset strings and 0 for unset
 * numbers.
 */
package com.zj.ydy.ui.tender.bean.manager.recommend;

/**
 * 推荐列表item
 */
public class RecommendItemBean {

    private String area;
    private String capital;
    /**
     * A single string, matching the one categaries string that TenderApi.recommendList sends, not
     * the List form that tenderList uses.
     */
    private String categaries;
    private String companyName;
    /**
     * The three counters are plain ints that start at 0 and are not validated here, so negative
     * values pass through unchanged.
     */
    private int cooperationCount;
    private int projectCount;
    private int storageCount;
    private int bidCount;
    /**
     * A long value stored as given, the same type BidItemBean uses for bidTime.
     */
    private long bidTime;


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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCategaries() {
        return categaries;
    }

    public void setCategaries(String categaries) {
        this.categaries = categaries;
    }

    public int getCooperationCount() {
        return cooperationCount;
    }

    public void setCooperationCount(int cooperationCount) {
        this.cooperationCount = cooperationCount;
    }

    public int getProjectCount() {
        return projectCount;
    }

    public void setProjectCount(int projectCount) {
        this.projectCount = projectCount;
    }

    public int getStorageCount() {
        return storageCount;
    }

    public void setStorageCount(int storageCount) {
        this.storageCount = storageCount;
    }

    public int getBidCount() {
        return bidCount;
    }

    public void setBidCount(int bidCount) {
        this.bidCount = bidCount;
    }

    public long getBidTime() {
        return bidTime;
    }

    public void setBidTime(long bidTime) {
        this.bidTime = bidTime;
    }


}
