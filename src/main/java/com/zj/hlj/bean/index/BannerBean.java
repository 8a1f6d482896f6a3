/*
 * Extends ResponseBean with one BannerResponBean payload, exposed through a plain getter and
 * setter pair.
 */
package com.zj.hlj.bean.index;

import com.zj.hlj.bean.base.ResponseBean;

/**
 * 获取banner列表返回bean
 */
public class BannerBean extends ResponseBean {
    private BannerResponBean response;

    public BannerResponBean getResponse() {
        return response;
    }

    public void setResponse(BannerResponBean response) {
        this.response = response;
    }
}
