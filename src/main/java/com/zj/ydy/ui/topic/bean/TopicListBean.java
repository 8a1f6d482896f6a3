/*
 * Holds a topic list reply in the same shape as the comment and praise replies. ResponseBean
 * supplies the status part, and Response.item carries the TopicItem list. That list is null until
 * set and keeps the order it was filled in.
 */
package com.zj.ydy.ui.topic.bean;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class TopicListBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        private List<TopicItem> item;

        public List<TopicItem> getItem() {
            return item;
        }

        public void setItem(List<TopicItem> item) {
            this.item = item;
        }
    }
}
