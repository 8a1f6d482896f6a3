/*
 * Types the ResponseBean payload as a list of CertificateDetailBean, each wrapping one string map,
 * so one value is getResponse().getItem().get(i).getData().get(key).
 */
package com.zj.ydy.ui.companydatail.bean;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class CertificateDetailResponseBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Every link in that chain may be null, since nothing here initializes response, item or the
     * maps.
     */
    public static class Response implements Serializable {
        private List<CertificateDetailBean> item;

        public List<CertificateDetailBean> getItem() {
            return item;
        }

        public void setItem(List<CertificateDetailBean> item) {
            this.item = item;
        }
    }
}
