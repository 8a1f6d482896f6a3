/*
 * Parsed form of a tender list reply: the inherited ResponseBean fields plus a nested Response
 * holding a list of TenderListBean rows and a count. Nothing sets defaults, so response and item
 * may be null while count starts at 0.
 */
package com.zj.ydy.ui.tender.bean;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item", the total under "count".
 */
public class TenderListResponseBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        private List<TenderListBean> item;
        /**
         * count is set on its own, apart from item, so it need not equal item.size().
         */
        private int count;

        public List<TenderListBean> getItem() {
            return item;
        }

        public void setItem(List<TenderListBean> item) {
            this.item = item;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
