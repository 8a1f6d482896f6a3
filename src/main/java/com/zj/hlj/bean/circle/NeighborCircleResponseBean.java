/*
 * Wraps a page of NeighborCircleBean posts and a count in a nested holder, which is the response
 * payload of this ResponseBean subclass.
 */
package com.zj.hlj.bean.circle;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class NeighborCircleResponseBean extends ResponseBean {
    private CircleItems response;

    public CircleItems getResponse() {
        return response;
    }

    public void setResponse(CircleItems response) {
        this.response = response;
    }


    /**
     * Non-static inner class bound to its enclosing response. count is stored independently and
     * may differ from the size of item.
     */
    public class CircleItems {

        private int count;
        private List<NeighborCircleBean> item;

        public List<NeighborCircleBean> getItem() {
            return this.item;
        }

        public void setItem(List<NeighborCircleBean> item) {
            this.item = item;
        }

        public int getCount() {
            return this.count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
