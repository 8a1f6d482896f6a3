package com.zj.ydy.ui.keyword.bean;

import java.io.Serializable;

public class KeyWordAmountBean implements Serializable {
    private int id;
    private int isSelect;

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
}
