/*
 * Wraps a list of QxDetailBean entries and a count in a nested holder, which forms the payload of
 * this ResponseBean subclass. The getters hand back the stored objects themselves.
 */
package com.zj.hlj.bean.circle;

import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.circle.bean.QxDetailBean;

import java.util.List;

public class NeighborCircleQXResponseBean extends ResponseBean {

    private QxItems response;

    public QxItems getResponse() {
        return response;
    }

    public void setResponse(QxItems response) {
        this.response = response;
    }


    /**
     * Being a non-static inner class, it needs an enclosing response instance. count is a separate
     * value and is not checked against the size of item.
     */
    public class QxItems {

        private int count;
        private List<QxDetailBean> item;

        public List<QxDetailBean> getItem() {
            return this.item;
        }

        public void setItem(List<QxDetailBean> item) {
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
