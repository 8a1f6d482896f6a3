/*
 * Extends ResponseBean with an items payload that pairs a list of GMember entries with a count.
 */
package com.zj.hlj.bean.group;

import com.zj.hlj.bean.GMember;
import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class GMemberResponseBean extends ResponseBean {

    private items response;

    public items getResponse() {
        return response;
    }

    public void setResponse(items response) {
        this.response = response;
    }

    /**
     * items is an inner, non-static class, so each instance belongs to an enclosing
     * GMemberResponseBean; count is stored on its own and is not derived from the list size.
     */
    public class items {
        private List<GMember> item;
        private int count;

        public List<GMember> getItem() {
            return item;
        }

        public void setItem(List<GMember> item) {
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
