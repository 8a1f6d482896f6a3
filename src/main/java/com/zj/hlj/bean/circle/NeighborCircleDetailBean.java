/*
 * Carries a single NeighborCircleBean as the response payload, on top of the fields inherited from
 * ResponseBean.
 */
package com.zj.hlj.bean.circle;

import com.zj.hlj.bean.base.ResponseBean;

public class NeighborCircleDetailBean extends ResponseBean {

    private NeighborCircleBean response;


    public NeighborCircleBean getResponse() {

        return response;
    }


    public void setResponse(NeighborCircleBean response) {

        this.response = response;
    }
}
