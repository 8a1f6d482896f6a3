/*
 * Wraps a recommendation-list reply: ResponseBean's shared fields plus one RecommendResponseBean
 * payload, null until set.
 */
package com.zj.ydy.ui.conscribe.bean.recommend;

import com.zj.hlj.bean.base.ResponseBean;

public class RecommendBean extends ResponseBean {
    private RecommendResponseBean response;

    public RecommendResponseBean getResponse() {
        return response;
    }

    public void setResponse(RecommendResponseBean response) {
        this.response = response;
    }
}
