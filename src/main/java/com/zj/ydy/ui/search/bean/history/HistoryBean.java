/*
 * Response envelope for the search history call, pairing ResponseBean's shared fields with a
 * HistoryResponseBean body.
 */
package com.zj.ydy.ui.search.bean.history;

import com.zj.hlj.bean.base.ResponseBean;

public class HistoryBean extends ResponseBean {

    private HistoryResponseBean response;

    public HistoryResponseBean getResponse() {
        return response;
    }

    public void setResponse(HistoryResponseBean response) {
        this.response = response;
    }
}
