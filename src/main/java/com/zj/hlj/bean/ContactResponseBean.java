/*
 * Models a response whose payload, nested under response, is a count plus a list of ContactBean
 * items, on top of the fields ResponseBean provides.
 */
package com.zj.hlj.bean;

import com.zj.hlj.bean.base.ResponseBean;
import java.io.Serializable;
import java.util.List;

public class ContactResponseBean extends ResponseBean implements Serializable {

    private Items response;

    public Items getResponse() {
        return response;
    }

    public void setResponse(Items response) {
        this.response = response;
    }

    public static class Items implements Serializable {
        /**
         * Nothing here ties count to item.size(), and item stays null when the payload has no
         * list.
         */
        private int count;
        private List<ContactBean> item;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ContactBean> getItem() {
            return item;
        }

        public void setItem(List<ContactBean> item) {
            this.item = item;
        }
    }
}
