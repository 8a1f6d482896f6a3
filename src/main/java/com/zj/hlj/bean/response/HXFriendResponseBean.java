/*
 * Extends ResponseBean with a nested payload of HXFriend entries plus a String count, read through
 * getResponse.
 */
package com.zj.hlj.bean.response;

import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.bean.chat.HXFriend;

import java.util.List;

public class HXFriendResponseBean extends ResponseBean {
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
	 * Shares its simple name with FriendResponseBean.FriendItems in the same package, yet is a
	 * separate type, so the outer class must qualify it.
	 */
	public class FriendItems {

		/**
		 * Held as text and independent of the item list size.
		 */
		private String count;
		private List<HXFriend> item;

		public List<HXFriend> getItem() {
			return item;
		}

		public void setItem(List<HXFriend> item) {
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
