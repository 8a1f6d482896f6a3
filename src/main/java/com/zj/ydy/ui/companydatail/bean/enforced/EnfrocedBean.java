/*
 * Extends ResponseBean with an EnforcedRpBean payload, so the entries are reached through
 * getResponse().getItem() after a null check.
 */
package com.zj.ydy.ui.companydatail.bean.enforced;

import com.zj.hlj.bean.base.ResponseBean;

public class EnfrocedBean extends ResponseBean {
    private EnforcedRpBean response;

    public EnforcedRpBean getResponse() {
        return response;
    }

    public void setResponse(EnforcedRpBean response) {
        this.response = response;
    }
}
