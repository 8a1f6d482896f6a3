/*
 * Response wrapper that adds an InviteDetailRSBean payload to the fields inherited from
 * ResponseBean.
 */
package com.zj.ydy.ui.invite.bean.detail;

import com.zj.hlj.bean.base.ResponseBean;

public class InviteDetailBean extends ResponseBean {

  private InviteDetailRSBean response;

  public InviteDetailRSBean getResponse() {
    return response;
  }

  public void setResponse(InviteDetailRSBean response) {
    this.response = response;
  }
}
