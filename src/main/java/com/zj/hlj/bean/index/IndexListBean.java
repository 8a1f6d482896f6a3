/*
 * Extends ResponseBean with one IndexResponBean payload, exposed through a plain getter and
 * setter.
 */
package com.zj.hlj.bean.index;

import com.zj.hlj.bean.base.ResponseBean;

public class IndexListBean extends ResponseBean {

    private IndexResponBean response;

    public IndexResponBean getResponse() {
        return response;
    }

    public void setResponse(IndexResponBean response) {
        this.response = response;
    }
}
