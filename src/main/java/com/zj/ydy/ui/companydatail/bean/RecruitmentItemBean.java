/*
 * Holds one RecruitmentItem entry as four strings: title, salary, location and publishDate. salary
 * stays text, so a range or unit in it is kept as given and needs parsing before any numeric
 * comparison. All fields start null.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

public class RecruitmentItemBean implements Serializable {
    private String title;
    private String salary;
    private String location;
    private String publishDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
}
