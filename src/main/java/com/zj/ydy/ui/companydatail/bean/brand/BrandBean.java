/*
 * Types the payload as BrandItemBean entries; response and item both start null, so callers check
 * each before iterating.
 */
package com.zj.ydy.ui.companydatail.bean.brand;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 商标列表的返回，列表在 "response" 的 "item" 下
 */
public class BrandBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Static nested, so it can be instantiated on its own without an enclosing BrandBean.
     */
    public static class Response implements Serializable {
        private List<BrandItemBean> item;

        public List<BrandItemBean> getItem() {
            return item;
        }

        public void setItem(List<BrandItemBean> item) {
            this.item = item;
        }
    }
}
