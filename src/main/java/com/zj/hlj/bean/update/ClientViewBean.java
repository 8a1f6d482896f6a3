/*
 * Response wrapper whose payload is a single ClinetVersion, alongside whatever ResponseBean
 * declares.
 */
package com.zj.hlj.bean.update;

import com.zj.hlj.bean.base.ResponseBean;

public class ClientViewBean extends ResponseBean {

    private ClinetVersion response;

    public ClinetVersion getResponse() {
        return response;
    }

    public void setResponse(ClinetVersion response) {
        this.response = response;
    }
}
