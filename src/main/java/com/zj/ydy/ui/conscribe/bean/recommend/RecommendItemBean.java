/*
 * Holds one recommended company row: category, area and capital text, the company name, an int id
 * and four int counters. Every field is a plain mutable value with no checks, so ints read 0 and
 * Strings null until set.
 */
package com.zj.ydy.ui.conscribe.bean.recommend;

public class RecommendItemBean {
    private String categary;
    private String area;
    /**
     * Kept as text rather than a number, so callers must parse it themselves before any
     * arithmetic.
     */
    private String capital;
    /**
     * The four counters are independent ints; nothing here derives one from another or keeps them
     * non-negative.
     */
    private int bidCount;
    private int storageCount;
    private int projectCount;
    private int cooperationCount;
    private String company;
    private int id;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getBidCount() {
        return bidCount;
    }

    public void setBidCount(int bidCount) {
        this.bidCount = bidCount;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getCategary() {
        return categary;
    }

    public void setCategary(String categary) {
        this.categary = categary;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getCooperationCount() {
        return cooperationCount;
    }

    public void setCooperationCount(int cooperationCount) {
        this.cooperationCount = cooperationCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
}
