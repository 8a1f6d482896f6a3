/*
 * Extends ResponseBean with a nested Response holding a list of BrowseVerticalListBean rows; that
 * type is not imported, so it resolves from this same package.
 */
package com.zj.ydy.ui.companydatail.bean.live;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class BrowseListResponseBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        /**
         * Stays null when no list is supplied.
         */
        private List<BrowseVerticalListBean> item;

        public List<BrowseVerticalListBean> getItem() {
            return item;
        }

        public void setItem(List<BrowseVerticalListBean> item) {
            this.item = item;
        }
    }
}
