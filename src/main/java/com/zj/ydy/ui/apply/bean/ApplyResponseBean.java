/*
 * Extends ResponseBean with a list of Auser entries in a nested Response. Both fields stay null
 * until set, so callers check getResponse() before calling getItem().
 */
package com.zj.ydy.ui.apply.bean;

import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class ApplyResponseBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        /**
         * The getter returns the stored list itself, so later changes to that list are seen by
         * everyone holding it.
         */
        private List<Auser> item;

        public List<Auser> getItem() {
            return item;
        }

        public void setItem(List<Auser> item) {
            this.item = item;
        }
    }
}
