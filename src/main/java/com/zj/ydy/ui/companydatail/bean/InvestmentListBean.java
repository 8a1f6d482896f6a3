/*
 * Holds one investment entry as four strings: name, registCapi, status and operName. registCapi is
 * text, so any amount or unit in it stays as given and must be parsed before arithmetic. All
 * fields start null.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

public class InvestmentListBean implements Serializable {
    private String name;
    private String registCapi;
    private String status;
    private String operName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegistCapi() {
        return registCapi;
    }

    public void setRegistCapi(String registCapi) {
        this.registCapi = registCapi;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperName() {
        return operName;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }
}
