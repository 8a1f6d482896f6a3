/*
 * Extends ResponseBean with a list of RegionProvinceCityBean entries held under the name data.
 */
package com.zj.hlj.bean.location;

import com.zj.hlj.bean.base.ResponseBean;

import java.util.ArrayList;
import java.util.List;

public class RegionProvinceCityResponseBean extends ResponseBean {

	/**
	 * Package-private and initially empty, so it is non-null unless setData is passed null.
	 */
	List<RegionProvinceCityBean> data=new ArrayList<RegionProvinceCityBean>();

	public List<RegionProvinceCityBean> getData() {
		return data;
	}

	public void setData(List<RegionProvinceCityBean> data) {
		this.data = data;
	}
	
	
	
}
