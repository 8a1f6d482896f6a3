/*
 * Extends ResponseBean with a nested payload of FriendBean entries plus a count kept as a String,
 * reached through getResponse.
 */
package com.zj.hlj.bean.response;

import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.chat.FriendBean;

import java.util.List;

/**
 * 获取好友返回对象
 */
public class FriendResponseBean extends ResponseBean {

	/**
	 * Null until setResponse assigns it.
	 */
	private FriendItems response;

	public FriendItems getResponse() {
		return response;
	}

	public void setResponse(FriendItems response) {
		this.response = response;
	}

	/**
	 * Non-static inner class, so an instance requires an enclosing FriendResponseBean.
	 */
	public class FriendItems {

		/**
		 * Kept as text and not kept in step with the item list size.
		 */
		private String count;
		private List<FriendBean> item;

		public List<FriendBean> getItem() {
			return item;
		}

		public void setItem(List<FriendBean> item) {
			this.item = item;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

	}

}
