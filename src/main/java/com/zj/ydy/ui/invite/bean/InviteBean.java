/*
 * Response wrapper that adds an InviteRpBean payload to the fields inherited from ResponseBean.
 */
package com.zj.ydy.ui.invite.bean;

import com.zj.hlj.bean.base.ResponseBean;

public class InviteBean extends ResponseBean {

    private InviteRpBean response;

    public InviteRpBean getResponse() {
        return response;
    }

    public void setResponse(InviteRpBean response) {
        this.response = response;
    }
}
