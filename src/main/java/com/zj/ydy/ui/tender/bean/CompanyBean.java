/*
 * Wraps a company lookup reply: the inherited base response fields plus one payload that holds
 * company items.
 */
package com.zj.ydy.ui.tender.bean;

import com.zj.hlj.bean.base.ResponseBean;

public class CompanyBean extends ResponseBean{

    private CompanyResponBean response;

    public CompanyResponBean getResponse() {
        return response;
    }

    public void setResponse(CompanyResponBean response) {
        this.response = response;
    }
}
