/*
 * Response envelope that adds a CourtNoticeRpBean payload to the fields inherited from
 * ResponseBean; the payload stays null until set.
 */
package com.zj.ydy.ui.companydatail.bean.courtnotice;

import com.zj.hlj.bean.base.ResponseBean;

/**
 * 法院公告
 */

public class CourtNoticeBean extends ResponseBean {

    private CourtNoticeRpBean response;

    public CourtNoticeRpBean getResponse() {
        return response;
    }

    public void setResponse(CourtNoticeRpBean response) {
        this.response = response;
    }
}
