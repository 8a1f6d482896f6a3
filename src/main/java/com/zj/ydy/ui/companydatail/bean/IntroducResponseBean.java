/*
 * Extends ResponseBean with a typed payload: response holds a Response whose item list holds
 * IntroducBean entries, each with one content string, read as
 * getResponse().getItem().get(i).getContent().
 */
package com.zj.ydy.ui.companydatail.bean;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class IntroducResponseBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        private List<IntroducBean> item;

        public List<IntroducBean> getItem() {
            return item;
        }

        public void setItem(List<IntroducBean> item) {
            this.item = item;
        }
    }

    /**
     * Static nested, so it is created without an outer instance; content is null until set, as is
     * every link in the chain above.
     */
    public static class IntroducBean implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
