/*
 * Holds one flow record as two independent strings, a date and an item text, stored and returned
 * unchanged by the plain getters and setters.
 */
package com.zj.ydy.ui.companydatail.bean.brand.detail;

import java.io.Serializable;

public class FlowItemsBean implements Serializable {
    private String flowDate;
    private String flowItem;

    public String getFlowDate() {
        return flowDate;
    }

    public void setFlowDate(String flowDate) {
        this.flowDate = flowDate;
    }

    public String getFlowItem() {
        return flowItem;
    }

    public void setFlowItem(String flowItem) {
        this.flowItem = flowItem;
    }
}
