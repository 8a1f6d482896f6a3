/*
 * Typed reply that adds a Response holding a list of HttpServerTypeBean tree nodes to the common
 * fields inherited from ResponseBean.
 */
package com.zj.ydy.ui.enterprise.bean;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class ServerTypeResponseBean extends ResponseBean {
    /**
     * Null until set; callers should check it and then its item list before reading tree nodes.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        private List<HttpServerTypeBean> item;

        public List<HttpServerTypeBean> getItem() {
            return item;
        }

        public void setItem(List<HttpServerTypeBean> item) {
            this.item = item;
        }
    }
}
