/*
 * Response wrapper whose payload holds a count and a list of Auser entries. The count is stored
 * separately from the list, so an empty or null list can sit beside a nonzero count.
 */
package com.zj.hlj.bean.userinfos;

import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class MyAusersBean extends ResponseBean {


    private FriendItems response;

    public FriendItems getResponse() {
        return response;
    }

    public void setResponse(FriendItems response) {
        this.response = response;
    }

    /**
     * A non-static inner class, so every instance needs an enclosing MyAusersBean.
     */
    public class FriendItems {
        private int count;

        public List<Auser> getItem() {
            return item;
        }

        public void setItem(List<Auser> item) {
            this.item = item;
        }

        private List<Auser> item;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

    }
}
