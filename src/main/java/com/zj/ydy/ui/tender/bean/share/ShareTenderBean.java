/*
 * Parsed reply for tender share data: the inherited ResponseBean fields plus a nested Response
 * whose item list holds ShareTenderItemBean entries. Both response and item start as null, so a
 * reader checks each level before using the list.
 */
package com.zj.ydy.ui.tender.bean.share;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class ShareTenderBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        private List<ShareTenderItemBean> item;

        public List<ShareTenderItemBean> getItem() {
            return item;
        }

        public void setItem(List<ShareTenderItemBean> item) {
            this.item = item;
        }
    }
}
