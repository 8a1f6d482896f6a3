/*
 * One selectable province within an area group: its name, id and area, plus an isSelect flag and
 * two position ints. Like HttpServerTypeBean, these UI fields are plain ints with no logic in this
 * class; it is the element type of ServerAreaLocalBean's provinces list.
 */
package com.zj.ydy.ui.enterprise.bean;

import java.io.Serializable;

public class ServerAreaBean implements Serializable {
    private String province;
    private String provinceId;
    private String area;
    /**
     * An int, so every newly built item starts at 0 until code sets it.
     */
    private int isSelect;
    private int parentIndex;
    private int thisIndex;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public int getThisIndex() {
        return thisIndex;
    }

    public void setThisIndex(int thisIndex) {
        this.thisIndex = thisIndex;
    }
}
