/*
 * Carries the company name and category text shown with a detail reply; both fields stay null
 * until set through the plain accessors.
 */
package com.zj.ydy.ui.conscribe.bean.detail;

public class CampanyInfoBean {
    private String companyName;
    private String categary;

    public String getCategary() {
        return categary;
    }

    public void setCategary(String categary) {
        this.categary = categary;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
