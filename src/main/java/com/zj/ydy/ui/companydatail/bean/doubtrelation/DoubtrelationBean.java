package com.zj.ydy.ui.companydatail.bean.doubtrelation;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class DoubtrelationBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        /**
         * Null, not empty, when the source omits it, so callers iterate only after a null check.
         */
        private List<DoubtrelationItemBean> item;

        public List<DoubtrelationItemBean> getItem() {
            return item;
        }

        public void setItem(List<DoubtrelationItemBean> item) {
            this.item = item;
        }
    }
}
