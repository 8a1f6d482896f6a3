/*
 * Response wrapper whose payload holds a count and a list of ExchangeLimitBean entries. Both are
 * public fields with accessors, and they are set independently.
 */
package com.zj.hlj.bean.wallet;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class ExchangeLimitResponseBean extends ResponseBean {

    private Items response;

    public Items getResponse() {
        return response;
    }

    public void setResponse(Items response) {
        this.response = response;
    }


    public class Items{
        /**
         * Public, so direct writes bypass setCount, and both routes reach the same value.
         */
        public int count;
        public List<ExchangeLimitBean> item;

        public List<ExchangeLimitBean> getItem() {
            return item;
        }

        public void setItem(List<ExchangeLimitBean> item) {
            this.item = item;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
