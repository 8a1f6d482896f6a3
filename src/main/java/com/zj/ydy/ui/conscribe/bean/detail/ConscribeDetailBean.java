/*
 * Wraps a detail reply: ResponseBean's shared fields plus one DetailResponseBean payload kept in
 * response, null until set.
 */
package com.zj.ydy.ui.conscribe.bean.detail;

import com.zj.hlj.bean.base.ResponseBean;

public class ConscribeDetailBean extends ResponseBean {
    private DetailResponseBean response;

    public DetailResponseBean getResponse() {
        return response;
    }

    public void setResponse(DetailResponseBean response) {
        this.response = response;
    }
}
