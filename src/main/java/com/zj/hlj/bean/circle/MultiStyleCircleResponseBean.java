/*
 * Wraps a list of MultiStyleCircleBean entries and a count in a nested holder, which is the
 * response payload added on top of the fields inherited from ResponseBean.
 */
package com.zj.hlj.bean.circle;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class MultiStyleCircleResponseBean extends ResponseBean {

    private MultiStyleItem response;

    public MultiStyleItem getResponse() {
        return response;
    }

    public void setResponse(MultiStyleItem response) {
        this.response = response;
    }


    /**
     * Non-static inner class, so each instance belongs to an enclosing response object; count is
     * stored as given and is never derived from the size of item.
     */
    public class MultiStyleItem {

        private int count;
        private List<MultiStyleCircleBean> item;

        public List<MultiStyleCircleBean> getItem() {
            return this.item;
        }

        public void setItem(List<MultiStyleCircleBean> item) {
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
