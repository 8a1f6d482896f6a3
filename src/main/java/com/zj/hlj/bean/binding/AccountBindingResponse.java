/*
 * Response whose payload Items holds a list of AccountBindingBean entries and a count; isSuccess
 * is inherited unchanged, so it can be true while item is null or empty, and callers must check
 * the list themselves.
 */
package com.zj.hlj.bean.binding;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class AccountBindingResponse extends ResponseBean {

    private Items response;

    public Items getResponse() {
        return response;
    }

    public void setResponse(Items response) {
        this.response = response;
    }

    public class Items {
        public List<AccountBindingBean> item;
        public int count;

        public List<AccountBindingBean> getItem() {
            return item;
        }

        public void setItem(List<AccountBindingBean> item) {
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
