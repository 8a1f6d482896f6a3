/*
 * Extends ResponseBean with a nested Response holding the OpencourtItemBean list; that type
 * resolves from this package without an import.
 */
package com.zj.ydy.ui.companydatail.bean.opencourt;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class OpencourtBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        /**
         * No count travels with this list, so totals come only from its size, and it is null when
         * absent.
         */
        private List<OpencourtItemBean> item;

        public List<OpencourtItemBean> getItem() {
            return item;
        }

        public void setItem(List<OpencourtItemBean> item) {
            this.item = item;
        }
    }
}
