/*
 * Serializable record for one group row: id, company, project name, category and bid time, all
 * kept as strings with bare getters and setters. bidTime is held as text, so any date parsing or
 * formatting happens in the caller.
 */
package com.zj.ydy.ui.tender.bean.instorage;

import java.io.Serializable;

public class InstorageGroupBean implements Serializable {
    private String id;
    private String company;
    private String projectName;
    /**
     * Bean-style mapping works from the accessor names, so renaming categary would change the
     * property name it reads and writes.
     */
    private String categary;
    private String bidTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCategary() {
        return categary;
    }

    public void setCategary(String categary) {
        this.categary = categary;
    }

    public String getBidTime() {
        return bidTime;
    }

    public void setBidTime(String bidTime) {
        this.bidTime = bidTime;
    }
}
