/*
 * Response type for invitation SMS text. The payload sits at getResponse().getItem() as a list of
 * MessageTextBean, and both levels are null until set, so readers must check each step.
 */
package com.zj.hlj.bean.contact;

import com.zj.hlj.bean.base.ResponseBean;
import java.io.Serializable;
import java.util.List;

public class MessageTextResponse extends ResponseBean implements Serializable {

    private Items response;

    public Items getResponse() {
        return response;
    }

    public void setResponse(Items response) {
        this.response = response;
    }

    /**
     * This nesting reproduces the response → item shape, so the list is reached through it.
     */
    public static class Items implements Serializable {
        private List<MessageTextBean> item;

        public List<MessageTextBean> getItem() {
            return item;
        }

        public void setItem(List<MessageTextBean> item) {
            this.item = item;
        }
    }
}
