package com.zj.ydy.ui.companydatail.bean.live;

import com.zj.hlj.bean.base.ResponseBean;

/**
 * Reply to adding content; the created content sits in response.
 */
public class LiveAddContentResponse extends ResponseBean {
    private LiveContentDataBean response;

    public LiveContentDataBean getResponse() {
        return response;
    }

    public void setResponse(LiveContentDataBean response) {
        this.response = response;
    }
}
