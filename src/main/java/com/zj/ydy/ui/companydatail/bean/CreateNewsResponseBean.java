/*
 * Extends ResponseBean with a single BusinessNewsBean payload in the response field, null until
 * set.
 */
package com.zj.ydy.ui.companydatail.bean;

import com.zj.hlj.bean.base.ResponseBean;

public class CreateNewsResponseBean extends ResponseBean {
    private BusinessNewsBean response;

    public BusinessNewsBean getResponse() {
        return response;
    }

    public void setResponse(BusinessNewsBean response) {
        this.response = response;
    }
}
