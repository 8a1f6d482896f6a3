/*
 * Serializable model of one keyword purchase option: a display name, a price kept as a string, and
 * an isSelect flag read by ChooseKeyWordAmountAdapter.
 */
package com.zj.ydy.ui.keyword.bean;

import java.io.Serializable;

public class KeyWordAmountBean implements Serializable {
    private int id;
    /**
     * A value of 1 renders the row as selected. Any other value, including the default 0, renders
     * it unselected.
     */
    private int isSelect;
    private String name;
    private String price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
