package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

/**
 * 变更记录中的股东信息
 */
public class ChangeRecordsPartnerBean implements Serializable {
    private String stockName;//股东
    private String stockType;//股东类型
    private String stockPercent;//出资比例
    private String shouldCapi;//认缴出资额
    private String shoudDate;//认缴出资日期

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getStockPercent() {
        return stockPercent;
    }

    public void setStockPercent(String stockPercent) {
        this.stockPercent = stockPercent;
    }

    public String getShouldCapi() {
        return shouldCapi;
    }

    public void setShouldCapi(String shouldCapi) {
        this.shouldCapi = shouldCapi;
    }

    public String getShoudDate() {
        return shoudDate;
    }

    public void setShoudDate(String shoudDate) {
        this.shoudDate = shoudDate;
    }
}
