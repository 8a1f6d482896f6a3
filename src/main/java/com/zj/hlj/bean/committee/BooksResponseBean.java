/*
 * Serializable holder for the list of BooksBean items inside a BooksResponse; the list is null
 * until set.
 */
package com.zj.hlj.bean.committee;

import java.io.Serializable;
import java.util.List;

public class BooksResponseBean implements Serializable{
	private List<BooksBean> item;

	public List<BooksBean> getItem() {
		return item;
	}

	public void setItem(List<BooksBean> item) {
		this.item = item;
	}
}
