/*
 * Extends ResponseBean with a single Auser payload, which stays null until setResponse is called.
 */
package com.zj.hlj.bean.response;

import com.zj.hlj.bean.Auser;
import com.zj.hlj.bean.base.ResponseBean;

/**
 * 登录的返回对象
 */
public class LoginResponseBean extends ResponseBean {
	
	private Auser response;
	
	public Auser getResponse() {
		return response;
	}
	
	public void setResponse(Auser response) {
		this.response = response;
	}
	
}
