/*
 * Deserialization target for the keyword top list. ResponseBean provides the common status fields,
 * and the nested Response holds IndexItemBean entries taken from the index bean package.
 */
package com.zj.ydy.ui.search.bean;

import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.index.IndexItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class KeywordTopBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        private List<IndexItemBean> item;

        public List<IndexItemBean> getItem() {
            return item;
        }

        public void setItem(List<IndexItemBean> item) {
            this.item = item;
        }
    }
}
