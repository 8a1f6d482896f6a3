/*
 * Extends ResponseBean with one BooksResponseBean payload, which stays null until setResponse is
 * called.
 */
package com.zj.hlj.bean.committee;

import com.zj.hlj.bean.base.ResponseBean;

/**
 * 通讯录回调
 *
 */

public class BooksResponse extends ResponseBean {

	private BooksResponseBean response;

	public BooksResponseBean getResponse() {
		return response;
	}

	public void setResponse(BooksResponseBean response) {
		this.response = response;
	}
}
