/*
 * Bid-list reply: the fields of ResponseBean plus a nested BidResponBean payload, null until set.
 */
package com.zj.ydy.ui.tender.bean.manager.bid;

import com.zj.hlj.bean.base.ResponseBean;

public class BidBean extends ResponseBean {

    private BidResponBean response;

    public BidResponBean getResponse() {
        return response;
    }

    public void setResponse(BidResponBean response) {
        this.response = response;
    }
}
