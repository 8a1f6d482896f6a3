/*
 * Extends ResponseBean with a nested payload holding a MyPlaceItemBean list and an integer count,
 * reached through getResponse.
 */
package com.zj.hlj.bean.place;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class MyPlaceResponBean extends ResponseBean {

	/**
	 * Null until setResponse assigns it.
	 */
	private MyPlaceItems response;

	public MyPlaceItems getResponse() {
		return response;
	}

	public void setResponse(MyPlaceItems response) {
		this.response = response;
	}

	/**
	 * Non-static inner class, so an instance needs an enclosing MyPlaceResponBean.
	 */
	public class MyPlaceItems {

		/**
		 * Both fields are public, so they can be written directly, bypassing the setters.
		 */
		public int count;
		public List<MyPlaceItemBean> item;

		public List<MyPlaceItemBean> getItem() {
			return item;
		}

		public void setItem(List<MyPlaceItemBean> item) {
			this.item = item;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

	}

}
