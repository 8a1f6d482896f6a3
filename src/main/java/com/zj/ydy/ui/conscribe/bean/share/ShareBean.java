/*
 * Wraps a share reply: ResponseBean's shared fields plus one ShareResponseBean payload, null until
 * set.
 */
package com.zj.ydy.ui.conscribe.bean.share;

import com.zj.hlj.bean.base.ResponseBean;

public class ShareBean extends ResponseBean {
    private ShareResponseBean response;

    public ShareResponseBean getResponse() {
        return response;
    }

    public void setResponse(ShareResponseBean response) {
        this.response = response;
    }
}
