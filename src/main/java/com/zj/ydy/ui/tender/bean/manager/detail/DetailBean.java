/*
 * Detail reply: the fields of ResponseBean plus a nested DetailResponseBean payload, which stays
 * null until setResponse runs.
 */
package com.zj.ydy.ui.tender.bean.manager.detail;

import com.zj.hlj.bean.base.ResponseBean;

public class DetailBean extends ResponseBean {

    private DetailResponseBean response;

    public DetailResponseBean getResponse() {
        return response;
    }

    public void setResponse(DetailResponseBean response) {
        this.response = response;
    }
}
