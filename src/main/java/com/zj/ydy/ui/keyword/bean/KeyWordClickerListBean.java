/*
 * Deserialization target for the users who clicked a keyword. ResponseBean provides the shared
 * status fields, and the nested Response holds KeyWordClickerInfoBean entries.
 */
package com.zj.ydy.ui.keyword.bean;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 点击了关键词的用户列表；列表在 response.item 下
 */
public class KeyWordClickerListBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        private List<KeyWordClickerInfoBean> item;

        public List<KeyWordClickerInfoBean> getItem() {
            return item;
        }

        public void setItem(List<KeyWordClickerInfoBean> item) {
            this.item = item;
        }
    }
}
