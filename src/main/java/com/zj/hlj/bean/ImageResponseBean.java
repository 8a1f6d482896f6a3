/*
 * Response envelope carrying a list of ImageBean entries in pics, next to the error code and
 * message inherited from ResponseBean.
 */
package com.zj.hlj.bean;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class ImageResponseBean extends ResponseBean {
    private List<ImageBean> pics;

    public List<ImageBean> getPics() {
        return pics;
    }

    public void setPics(List<ImageBean> pics) {
        this.pics = pics;
    }
}
