/*
 * Pairs an Integer primaryKey with cityKV, a raw-typed Map, so keys and values come back as Object
 * and readers must cast them.
 */
package com.zj.hlj.bean.area;

import java.io.Serializable;
import java.util.Map;

public class CityItemBean implements Serializable {
    private Integer primaryKey;

    public Integer getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(Integer primaryKey) {
        this.primaryKey = primaryKey;
    }

    private Map cityKV;

    public Map getCityKV() {
        return cityKV;
    }

    public void setCityKV(Map cityKV) {
        this.cityKV = cityKV;
    }
}
