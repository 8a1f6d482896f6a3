/*
 * Extends ResponseBean with a nested Response holding EnterpriseNewsBean rows, a type imported
 * from the parent bean package even though this wrapper sits in the opencourt package.
 */
package com.zj.ydy.ui.companydatail.bean.opencourt;

import com.zj.hlj.bean.base.ResponseBean;
import com.zj.ydy.ui.companydatail.bean.EnterpriseNewsBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class EnterpriseNewResponseBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        /**
         * Null rather than empty when the source sends no list.
         */
        private List<EnterpriseNewsBean> item;

        public List<EnterpriseNewsBean> getItem() {
            return item;
        }

        public void setItem(List<EnterpriseNewsBean> item) {
            this.item = item;
        }
    }
}
