/*
 * Extends ResponseBean with a single UGroup as its response payload, not a list of groups.
 */
package com.zj.hlj.bean.group;

import com.zj.hlj.bean.UGroup;
import com.zj.hlj.bean.base.ResponseBean;

public class GroupNoListRespones extends ResponseBean {
    private UGroup response;

    public UGroup getResponse() {
        return response;
    }

    public void setResponse(UGroup response) {
        this.response = response;
    }
}
