/*
 * Payload of the invite detail response, holding a provider list and a developer list; the
 * accessors only get and set, so either may be null.
 */
package com.zj.ydy.ui.invite.bean.detail;

public class InviteDetailRSBean {

    private ProviderListBean providerList;
    private DeveloperListBean developerList;

    public ProviderListBean getProviderList() {
        return providerList;
    }

    public void setProviderList(ProviderListBean providerList) {
        this.providerList = providerList;
    }

    public DeveloperListBean getDeveloperList() {
        return developerList;
    }

    public void setDeveloperList(DeveloperListBean developerList) {
        this.developerList = developerList;
    }
}
