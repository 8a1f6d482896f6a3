/*
 * Extends ResponseBean with a nested payload holding a UChatBg list and a count kept as a String,
 * reached through getResponse.
 */
package com.zj.hlj.bean.response;

import com.zj.hlj.bean.base.ResponseBean;
import com.zj.hlj.hx.chatuidemo.activity.bg.UChatBg;

import java.util.List;

public class BgResponseBean extends ResponseBean {

	/**
	 * Null until setResponse assigns it.
	 */
	private BgItem response;

	public BgItem getResponse() {
		return response;
	}

	public void setResponse(BgItem response) {
		this.response = response;
	}

	/**
	 * Non-static inner class, so creating one needs an enclosing BgResponseBean.
	 */
	public class BgItem {

		/**
		 * Kept as text, not a number, and not tied to the size of item.
		 */
		private String count;
		private List<UChatBg> item;

		public List<UChatBg> getItem() {
			return item;
		}

		public void setItem(List<UChatBg> item) {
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
