/*
 * A serializable payment-option record holding a price, goodsType, dTime, name and an isSelect
 * flag. ApplyPayChooseAdapter treats isSelect 1 as the chosen row.
 */
package com.zj.ydy.ui.apply.bean;

import java.io.Serializable;

public class ApplyPayTypeBean implements Serializable {
    /**
     * Kept as a String and shown exactly as stored.
     */
    private String price;
    private int goodsType;
    private long dTime;
    /**
     * Compared with 1 by the adapter; any other value, including the default 0, leaves the row
     * unselected.
     */
    private int isSelect;
    private String name;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public long getdTime() {
        return dTime;
    }

    public void setdTime(long dTime) {
        this.dTime = dTime;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
