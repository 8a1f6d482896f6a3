/*
 * Parsed reply carrying circle posts: the inherited ResponseBean fields plus a nested Response
 * whose item list holds NeighborCircleBean entries. It has the same shape as SeachTopicBean, and
 * both levels start null, so callers check response and item first.
 */
package com.zj.ydy.ui.topic.bean;

import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.circle.NeighborCircleBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class CircleTopicBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        private List<NeighborCircleBean> item;

        public List<NeighborCircleBean> getItem() {
            return item;
        }

        public void setItem(List<NeighborCircleBean> item) {
            this.item = item;
        }
    }
}
