/*
 * Grid adapter that draws each ServerAreaBean as a province label and marks the label selected
 * from its isSelect flag; the list is held by reference and read on every getView.
 */
package com.zj.ydy.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.bean.ServerAreaBean;

import java.util.List;

/**
 * 一个区域下的省份宫格，已选的省份 isSelect 为 1
 */
public class ServerAreaGirdViewAdapter extends BaseAdapter {

	private Context context;
	private List<ServerAreaBean> list;

	public ServerAreaGirdViewAdapter(Context context, List<ServerAreaBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.server_type_grid_item_layout, null);
		}
		TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
		name_tv.setText(list.get(position).getProvince());
		// Only an isSelect of 1 selects the cell; 0 or any other value clears the state, so a
		// recycled cell never keeps an old selection.
		name_tv.setSelected(list.get(position).getIsSelect() == 1);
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
