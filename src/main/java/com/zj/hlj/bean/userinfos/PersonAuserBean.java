/*
 * Response wrapper whose payload, Items, pairs a count with a list of Auser entries. The two
 * values are set independently, and neither is derived from the other.
 */
package com.zj.hlj.bean.userinfos;

import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class PersonAuserBean extends ResponseBean {

    private Items response;

    public Items getResponse() {
        return response;
    }

    public void setResponse(Items response) {
        this.response = response;
    }

    /**
     * A non-static inner class; creating one requires a PersonAuserBean instance.
     */
    public class Items {
        private int count;

        private List<Auser> item;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Auser> getItem() {
            return item;
        }

        public void setItem(List<Auser> item) {
            this.item = item;
        }
    }

}
