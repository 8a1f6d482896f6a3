/*
 * Groups provinces under one area: its name, an area code and the ServerAreaBean list. It is the
 * element type of ServerAreaResquseBean's item list.
 */
package com.zj.ydy.ui.enterprise.bean;

import java.io.Serializable;
import java.util.List;

public class ServerAreaLocalBean implements Serializable {
    private String area;
    private String areaCode;
    /**
     * Null until set, so readers must check before iterating.
     */
    private List<ServerAreaBean> provinces;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public List<ServerAreaBean> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<ServerAreaBean> provinces) {
        this.provinces = provinces;
    }
}
