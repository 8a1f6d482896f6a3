/*
 * Adapter for first-level service categories: each row shows the category name and how many of its
 * third-level items are selected, counted afresh on every getView.
 */
package com.zj.ydy.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.bean.HttpServerTypeBean;

import java.util.List;

/**
 * 服务类型一级分类，右侧显示该分类下已选的项数
 */
public class ServerTypeFirstLevelAdapter extends BaseAdapter {

	private Context context;
	private List<HttpServerTypeBean> list;

	public ServerTypeFirstLevelAdapter(Context context, List<HttpServerTypeBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.server_type_first_item_layout, null);
		}
		HttpServerTypeBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.name_tv)).setText(bean.getCategoryName());
		// Only grandchildren are counted: a second-level child's own isSelect is ignored, and null
		// child lists are skipped. Example: two children with 3 and 0 selected items give 3.
		int count = 0;
		if (bean.getChildren() != null) {
			for (HttpServerTypeBean child : bean.getChildren()) {
				if (child.getChildren() == null) {
					continue;
				}
				for (HttpServerTypeBean item : child.getChildren()) {
					if (item.getIsSelect() == 1) {
						count++;
					}
				}
			}
		}
		TextView count_tv = (TextView) convertView.findViewById(R.id.count_tv);
		// Zero gives an empty string, which also clears text left on a recycled row; otherwise the
		// count fills the format, so 3 becomes 已选3项.
		count_tv.setText(count > 0 ? String.format("已选%s项", String.valueOf(count)) : "");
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
