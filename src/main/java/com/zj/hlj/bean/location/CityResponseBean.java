/*
 * Extends ResponseBean with a list of CityBean entries, read and replaced through a getter and
 * setter.
 */
package com.zj.hlj.bean.location;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.ArrayList;
import java.util.List;

public class CityResponseBean extends ResponseBean {
	
	/**
	 * Starts as an empty list, so getItem is non-null unless setItem is passed null.
	 */
	private List<CityBean> item = new ArrayList<CityBean>();


	public List<CityBean> getItem() {
		return item;
	}

	public void setItem(List<CityBean> item) {
		this.item = item;
	} 
}
