package com.zj.ydy.ui.companydatail.bean.copyright;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class CopyrightBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        private List<CopyrightItemBean> item;
        /**
         * Primitive int, so an absent count reads as 0, the same as a real zero; it is set apart
         * from item and never checked against the list size.
         */
        private int count;

        public List<CopyrightItemBean> getItem() {
            return item;
        }

        public void setItem(List<CopyrightItemBean> item) {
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
