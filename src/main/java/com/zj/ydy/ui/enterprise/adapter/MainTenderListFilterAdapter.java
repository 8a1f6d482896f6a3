/*
 * Adapter that shows each TenderFilterBean's text in the shared chosen-item row layout, over a
 * list held by reference.
 */
package com.zj.ydy.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.bean.TenderFilterBean;

import java.util.List;

/**
 * 首页已选的筛选条件（区域、类型），点击由页面移除
 */
public class MainTenderListFilterAdapter extends BaseAdapter {

	private Context context;
	private List<TenderFilterBean> list;

	public MainTenderListFilterAdapter(Context context, List<TenderFilterBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.has_choose_item_layout, null);
		}
		// Unlike the area and type adapters, no click listener is set here, so row taps are left
		// to the list view that holds this adapter.
		TenderFilterBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.name_tv)).setText(bean.getText());
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
