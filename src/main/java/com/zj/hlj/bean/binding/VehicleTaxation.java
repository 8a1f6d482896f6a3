/*
 * Holds a vehicle's tax-arrears summary as five strings, so the count and money amounts must be
 * parsed before any arithmetic, and each stays null until set.
 */
package com.zj.hlj.bean.binding;

import java.io.Serializable;

public class VehicleTaxation implements Serializable {

    private String TaxConditionCode;//欠税状态
    private String TaxDefault;//欠费笔数
    private String TotalAmount;//合计金额
    private String TaxDue;//拖欠税金
    private String OverDue;//拖欠滞纳金

    public String getTaxConditionCode() {
        return TaxConditionCode;
    }

    /**
     * The capitalised field names differ from the lower-case parameter names, so these setters
     * assign without this.
     */
    public void setTaxConditionCode(String taxConditionCode) {
        TaxConditionCode = taxConditionCode;
    }

    public String getTaxDefault() {
        return TaxDefault;
    }

    public void setTaxDefault(String taxDefault) {
        TaxDefault = taxDefault;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getTaxDue() {
        return TaxDue;
    }

    public void setTaxDue(String taxDue) {
        TaxDue = taxDue;
    }

    public String getOverDue() {
        return OverDue;
    }

    public void setOverDue(String overDue) {
        OverDue = overDue;
    }

}
