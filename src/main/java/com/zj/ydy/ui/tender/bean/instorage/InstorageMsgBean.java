/*
 * Wraps an instorage message reply: the inherited base response fields plus one payload object,
 * which is null until set.
 */
package com.zj.ydy.ui.tender.bean.instorage;

import com.zj.hlj.bean.base.ResponseBean;

public class InstorageMsgBean extends ResponseBean{

    private InstorageMsgRpBean response;

    public InstorageMsgRpBean getResponse() {
        return response;
    }

    public void setResponse(InstorageMsgRpBean response) {
        this.response = response;
    }
}
