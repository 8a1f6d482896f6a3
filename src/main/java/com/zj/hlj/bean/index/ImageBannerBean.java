/*
 * Response for image banners. The list of ImageBannerItemBean sits under response.item, and both
 * levels are null until set.
 */
package com.zj.hlj.bean.index;

import com.zj.hlj.bean.base.ResponseBean;
import java.io.Serializable;
import java.util.List;

public class ImageBannerBean extends ResponseBean implements Serializable {

    private Items response;

    public Items getResponse() {
        return response;
    }

    public void setResponse(Items response) {
        this.response = response;
    }

    /**
     * The extra level reproduces the response → item shape, so the list is reached through it.
     */
    public static class Items implements Serializable {
        private List<ImageBannerItemBean> item;

        public List<ImageBannerItemBean> getItem() {
            return item;
        }

        public void setItem(List<ImageBannerItemBean> item) {
            this.item = item;
        }
    }
}
