/*
 * Wraps a company-list reply: ResponseBean's shared fields plus one CompanyResponseBean payload,
 * null until set.
 */
package com.zj.ydy.ui.conscribe.bean.company;

import com.zj.hlj.bean.base.ResponseBean;

public class CompanyBean extends ResponseBean {
    private CompanyResponseBean response;

    public CompanyResponseBean getResponse() {
        return response;
    }

    public void setResponse(CompanyResponseBean response) {
        this.response = response;
    }
}
