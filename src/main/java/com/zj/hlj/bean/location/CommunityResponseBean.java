/*
 * Extends ResponseBean with a nested payload that pairs a CommunityBean list with an integer
 * count; callers go through getResponse, then read the item list and count.
 */
package com.zj.hlj.bean.location;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class CommunityResponseBean extends ResponseBean {
	
	/**
	 * No default is created, so getResponse returns null until setResponse is called.
	 */
	private CommunityItems response;
	

	public CommunityItems getResponse() {
		return response;
	}

	public void setResponse(CommunityItems response) {
		this.response = response;
	}


	/**
	 * Non-static inner class, so creating an instance needs an enclosing CommunityResponseBean.
	 */
	public class CommunityItems {
		
		/**
		 * Stored separately from item; nothing here keeps it equal to the list size.
		 */
		private int count;
		private List<CommunityBean> item;
		
		public List<CommunityBean> getItem() {
			return item;
		}
		public void setItem(List<CommunityBean> item) {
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
