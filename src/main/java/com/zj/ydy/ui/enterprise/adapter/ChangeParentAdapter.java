/*
 * Adds nothing of its own: it passes the ChangeRecordsPartnerBean list to PartnersListAdapter,
 * whose wildcard list type accepts it.
 */
package com.zj.ydy.ui.enterprise.adapter;

import android.content.Context;

import com.zj.ydy.ui.companydatail.bean.ChangeRecordsPartnerBean;

import java.util.List;

/**
 * 历史变更页的股东列表，同企业股东列表
 */
public class ChangeParentAdapter extends PartnersListAdapter {

	public ChangeParentAdapter(Context context, List<ChangeRecordsPartnerBean> list) {
		super(context, list);
	}
}
