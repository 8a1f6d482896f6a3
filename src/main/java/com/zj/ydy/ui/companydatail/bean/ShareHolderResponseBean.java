/*
 * Extends ResponseBean with a two-level payload: response holds a Response whose item list holds
 * ShareHolderBean groups, and each group holds a children list of ShareHolderItemBean entries.
 */
package com.zj.ydy.ui.companydatail.bean;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class ShareHolderResponseBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        private List<ShareHolderBean> item;

        public List<ShareHolderBean> getItem() {
            return item;
        }

        public void setItem(List<ShareHolderBean> item) {
            this.item = item;
        }
    }

    /**
     * Reaching an entry takes getResponse().getItem().get(i).getChildren().get(j), and the
     * response or any of those lists may be null, since nothing initializes them.
     */
    public static class ShareHolderBean implements Serializable {
        private List<ShareHolderItemBean> children;

        public List<ShareHolderItemBean> getChildren() {
            return children;
        }

        public void setChildren(List<ShareHolderItemBean> children) {
            this.children = children;
        }
    }
}
