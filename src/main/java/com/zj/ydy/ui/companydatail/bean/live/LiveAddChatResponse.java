package com.zj.ydy.ui.companydatail.bean.live;

import com.zj.hlj.bean.base.ResponseBean;

/**
 * Reply to adding a chat entry; the created entry sits in response.
 */
public class LiveAddChatResponse extends ResponseBean {

    private LiveChatDataBean response;

    public LiveChatDataBean getResponse() {
        return response;
    }

    public void setResponse(LiveChatDataBean response) {
        this.response = response;
    }
}
