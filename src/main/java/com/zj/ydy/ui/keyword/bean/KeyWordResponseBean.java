/*
 * Deserialization target whose item list holds KeyWordBean entries. Each entry pairs a company's
 * keyword strings with a list of KeyWordClickBean click records. KeyWordClickBean has no import,
 * so it resolves from this same package.
 */
package com.zj.ydy.ui.keyword.bean;

import com.zj.hlj.bean.base.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper; the payload sits under "response", its list under "item".
 */
public class KeyWordResponseBean extends ResponseBean {
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response implements Serializable {
        private List<KeyWordBean> item;

        public List<KeyWordBean> getItem() {
            return item;
        }

        public void setItem(List<KeyWordBean> item) {
            this.item = item;
        }
    }

    public static class KeyWordBean implements Serializable {
        private List<String> companyKeyword;
        /**
         * Its accessors are spelled getcKList and setcKList, with a lower-case c. Accessor-based
         * JSON mapping derives the property name from these names, so renaming them can change
         * which key gets bound.
         */
        private List<KeyWordClickBean> cKList;

        public List<String> getCompanyKeyword() {
            return companyKeyword;
        }

        public void setCompanyKeyword(List<String> companyKeyword) {
            this.companyKeyword = companyKeyword;
        }

        public List<KeyWordClickBean> getcKList() {
            return cKList;
        }

        public void setcKList(List<KeyWordClickBean> cKList) {
            this.cKList = cKList;
        }
    }
}
