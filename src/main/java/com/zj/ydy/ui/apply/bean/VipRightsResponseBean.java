/*
 * Holds a parsed server reply whose payload is a list of rights entries, each carrying one string.
 * ResponseBean supplies the shared reply fields, and the two nested serializable types carry the
 * list.
 */
package com.zj.ydy.ui.apply.bean;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class VipRightsResponseBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        /**
         * Stays null unless the parser or a caller sets it, because the field has no initializer.
         */
        private List<VipRightsBean> item;

        public List<VipRightsBean> getItem() {
            return item;
        }

        public void setItem(List<VipRightsBean> item) {
            this.item = item;
        }
    }

    public static class VipRightsBean implements Serializable {
        /**
         * The entry's only field. This class does not interpret the string.
         */
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
