/*
 * Response envelope for a search call: ResponseBean's shared fields plus a SearchRSBean body.
 */
package com.zj.ydy.ui.search.bean;

import com.zj.hlj.bean.base.ResponseBean;

public class SearchBean extends ResponseBean {

    private SearchRSBean response;

    public SearchRSBean getResponse() {
        return response;
    }

    public void setResponse(SearchRSBean response) {
        this.response = response;
    }
}
