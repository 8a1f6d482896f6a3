/*
 * Holds a parsed my-info response: a response field that carries a count string and a list of
 * MyInfoItemsBean entries, on top of what ResponseBean itself holds.
 */
package com.zj.hlj.http.myinfo;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class MyInfoResponseBean extends ResponseBean {
    private MyInfoItems response;


    public MyInfoItems getResponse() {
        return response;
    }

    public void setResponse(MyInfoItems response) {
        this.response = response;
    }
    /**
     * This is a non-static inner class, so each instance needs an enclosing MyInfoResponseBean.
     * count is a separate String and is not worked out from the item list.
     */
    public class MyInfoItems{
        private String count;
        private List<MyInfoItemsBean> item;

        public List<MyInfoItemsBean> getItem() {
            return item;
        }

        public void setItem(List<MyInfoItemsBean> item) {
            this.item = item;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

}
