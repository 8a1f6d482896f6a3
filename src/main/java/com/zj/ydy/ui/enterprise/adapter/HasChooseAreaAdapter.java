/*
 * Adapter for the chosen service areas: each row shows a province name, and a tap asks the hosting
 * ChooseServerAreaActivity to remove that bean. The list is kept by reference, not copied.
 */
package com.zj.ydy.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.ChooseServerAreaActivity;
import com.zj.ydy.ui.enterprise.bean.ServerAreaBean;

import java.util.List;

/**
 * 已选的服务区域，点击移除
 */
public class HasChooseAreaAdapter extends BaseAdapter {

	private Context context;
	private List<ServerAreaBean> list;

	public HasChooseAreaAdapter(Context context, List<ServerAreaBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.has_choose_item_layout, null);
		}
		final ServerAreaBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.name_tv)).setText(bean.getProvince());
		// The listener is replaced on every call because a recycled row must point at its new
		// bean, which is captured as final above.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In any other host context the tap does nothing.
				if (context instanceof ChooseServerAreaActivity) {
					((ChooseServerAreaActivity) context).remove(bean);
				}
			}
		});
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
