/*
 * Holds one partner row of a RelevantLegalBean as four strings: stockName, stockType, shouldCapi
 * and stockPercent. stockPercent and shouldCapi are text, so a percent sign or unit in them is
 * kept and must be stripped before arithmetic. All fields start null.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

public class RelevantLegalItemBean implements Serializable {
    private String stockName;
    private String stockType;
    private String shouldCapi;
    private String stockPercent;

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

    public String getShouldCapi() {
        return shouldCapi;
    }

    public void setShouldCapi(String shouldCapi) {
        this.shouldCapi = shouldCapi;
    }

    public String getStockPercent() {
        return stockPercent;
    }

    public void setStockPercent(String stockPercent) {
        this.stockPercent = stockPercent;
    }
}
