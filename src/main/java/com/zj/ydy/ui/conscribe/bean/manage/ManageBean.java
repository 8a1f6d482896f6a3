/*
 * Wraps a management-list reply: ResponseBean's shared fields plus one ManageResponseBean payload,
 * null until set.
 */
package com.zj.ydy.ui.conscribe.bean.manage;

import com.zj.hlj.bean.base.ResponseBean;

public class ManageBean extends ResponseBean {
    private ManageResponseBean response;

    public ManageResponseBean getResponse() {
        return response;
    }

    public void setResponse(ManageResponseBean response) {
        this.response = response;
    }
}
