/*
 * Deserialization target for hot search labels. ResponseBean supplies the status fields, and the
 * nested Response holds HotSearchItemBean entries, each carrying one label name.
 */
package com.zj.ydy.ui.search.bean.hot;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class HotSearchBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        private List<HotSearchItemBean> item;

        public List<HotSearchItemBean> getItem() {
            return item;
        }

        public void setItem(List<HotSearchItemBean> item) {
            this.item = item;
        }
    }
}
