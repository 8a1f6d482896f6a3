/*
 * Response wrapper whose payload holds a count and a list of HXFriend entries. The count and the
 * list length are separate fields, and nothing here checks that they agree.
 */
package com.zj.hlj.bean.userinfos;

import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.chat.HXFriend;

import java.util.List;

public class AusersBean extends ResponseBean {


    private FriendItems response;

    public FriendItems getResponse() {
        return response;
    }

    public void setResponse(FriendItems response) {
        this.response = response;
    }

    /**
     * Declared as a non-static inner class, so each instance belongs to an enclosing AusersBean
     * and cannot be created without one.
     */
    public class FriendItems {
        private int count;

        public List<HXFriend> getItem() {
            return item;
        }

        public void setItem(List<HXFriend> item) {
            this.item = item;
        }

        private List<HXFriend> item;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

    }
}
