/*
 * Serializable supplier row with company name, area, capital and category, all held as strings, so
 * capital is shown as text rather than computed. The spelling categary is bound by accessor-based
 * mapping exactly as written.
 */
package com.zj.ydy.ui.supplie.bean;

import java.io.Serializable;

public class SupplieListBean implements Serializable {
    private String company;
    private String area;
    private String capital;
    private String categary;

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
}
