/*
 * Response envelope whose payload is one GoupListBean; the error code, message and timing fields
 * come from ResponseBean, whose isSuccess is not overridden here.
 */
package com.zj.hlj.bean;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;

public class GoupResponseListBean extends ResponseBean implements Serializable {

    private GoupListBean response;

    public GoupListBean getResponse() {
        return response;
    }

    public void setResponse(GoupListBean response) {
        this.response = response;
    }


}
