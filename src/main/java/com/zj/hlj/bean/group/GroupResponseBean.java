/*
 * Extends ResponseBean with an Item payload that pairs a list of UGroup entries with a count.
 */
package com.zj.hlj.bean.group;

import com.zj.hlj.bean.UGroup;
import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class GroupResponseBean extends ResponseBean {

    private Item response;

    public Item getResponse() {
        return response;
    }

    public void setResponse(Item response) {
        this.response = response;
    }

    /**
     * Item is an inner, non-static class, so each instance belongs to an enclosing
     * GroupResponseBean; count is stored on its own and is not derived from the list size.
     */
    public class Item {
        private List<UGroup> item;
        private int count;

        public List<UGroup> getItem() {
            return item;
        }

        public void setItem(List<UGroup> item) {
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
