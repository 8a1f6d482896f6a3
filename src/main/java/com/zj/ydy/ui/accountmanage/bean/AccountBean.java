/*
 * Serializable holder for three account lists: administrators, disabled accounts and enabled
 * accounts. It has the same three list fields as AccountItemResponseBean.Response. Each list is
 * stored exactly as passed to its setter and stays null until set.
 */
package com.zj.ydy.ui.accountmanage.bean;

import java.io.Serializable;
import java.util.List;

public class AccountBean implements Serializable {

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
