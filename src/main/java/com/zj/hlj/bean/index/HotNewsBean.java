/*
 * Response for headline news. The list of HotNewsItemBean sits under response.item, and both
 * levels are null until set.
 */
package com.zj.hlj.bean.index;

import com.zj.hlj.bean.base.ResponseBean;
import java.io.Serializable;
import java.util.List;

public class HotNewsBean extends ResponseBean implements Serializable {

    private Items response;

    public Items getResponse() {
        return response;
    }

    public void setResponse(Items response) {
        this.response = response;
    }

    /**
     * The nesting reproduces the response → item shape.
     */
    public static class Items implements Serializable {
        private List<HotNewsItemBean> item;

        public List<HotNewsItemBean> getItem() {
            return item;
        }

        public void setItem(List<HotNewsItemBean> item) {
            this.item = item;
        }
    }
}
