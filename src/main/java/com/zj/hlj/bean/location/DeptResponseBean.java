/*
 * Extends ResponseBean with a nested payload that pairs a DeptBean list with an integer count;
 * reading goes through getResponse first.
 */
package com.zj.hlj.bean.location;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.List;

public class DeptResponseBean extends ResponseBean {
	
	/**
	 * Stays null until setResponse is called.
	 */
	private DeptItems response;
	

	public DeptItems getResponse() {
		return response;
	}

	public void setResponse(DeptItems response) {
		this.response = response;
	}


	/**
	 * Non-static inner class, so an instance requires an enclosing DeptResponseBean.
	 */
	public class DeptItems {
		
		/**
		 * Independent of item; nothing checks that it matches the list size.
		 */
		private int count;
		private List<DeptBean> item;
		
		public List<DeptBean> getItem() {
			return item;
		}
		public void setItem(List<DeptBean> item) {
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
