/*
 * Response wrapper whose payload groups accounts into administrator, disabled and enabled lists.
 * It extends the shared ResponseBean. The lists sit in a nested Response object reached through
 * getResponse, and they mirror the fields of AccountBean.
 */
package com.zj.ydy.ui.accountmanage.bean;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class AccountItemResponseBean extends ResponseBean {

    /**
     * Null until set. Callers must check it before reading the lists.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * A non-static inner class, so each Response instance is tied to an enclosing
     * AccountItemResponseBean instance.
     */
    public class Response {
        private List<AccountItemBean> adminsList;
        private List<AccountItemBean> disableList;
        private List<AccountItemBean> enableList;

        public List<AccountItemBean> getDisableList() {
            return disableList;
        }

        public void setDisableList(List<AccountItemBean> disableList) {
            this.disableList = disableList;
        }

        public List<AccountItemBean> getEnableList() {
            return enableList;
        }

        public void setEnableList(List<AccountItemBean> enableList) {
            this.enableList = enableList;
        }

        public List<AccountItemBean> getAdminsList() {
            return adminsList;
        }

        public void setAdminsList(List<AccountItemBean> adminsList) {
            this.adminsList = adminsList;
        }
    }
}
