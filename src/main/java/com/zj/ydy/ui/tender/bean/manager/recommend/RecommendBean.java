/*
 * Recommendation-list reply: the fields of ResponseBean plus a nested RecommendResponseBean
 * payload, which stays null until setResponse runs.
 */
package com.zj.ydy.ui.tender.bean.manager.recommend;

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
