/*
 * Extends ResponseBean with one JrmfToPayBean payload, exposed through a plain getter and setter.
 */
package com.zj.hlj.bean.jrmf;

import com.zj.hlj.bean.base.ResponseBean;

public class JrmfToPayResponseBean extends ResponseBean {
    private JrmfToPayBean response;

    public JrmfToPayBean getResponse() {
        return response;
    }

    public void setResponse(JrmfToPayBean response) {
        this.response = response;
    }
}
