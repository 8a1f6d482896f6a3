/*
 * Shows each second-level service type as a row with its name and a grid of its children, and lets
 * a tap on a grid cell select or drop that child. Each time a row is bound, a new GridAdapter is
 * built over bean.getChildren(). The click listener reads the same list, so grid positions and
 * clicked items always match. Selection lives in each child's isSelect field, which the grid reads
 * for the cell state. Keeping the chosen set is left to ChooseServerTypeChildActivity's add and
 * remove.
 */
package com.zj.ydy.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.hlj.view.NoScrollGridView;
import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.ChooseServerTypeChildActivity;
import com.zj.ydy.ui.enterprise.bean.HttpServerTypeBean;

import java.util.List;

/**
 * 服务类型二级分类，每行一个标题和三级分类的宫格，点击选中或取消
 */
public class ServerTypeSecondLevelAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so changes the caller makes to the list show after notifyDataSetChanged.
	 */
	private List<HttpServerTypeBean> list;

	public ServerTypeSecondLevelAdapter(Context context, List<HttpServerTypeBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Views are inflated only for a new row; recycled rows reuse the ViewHolder kept in
			// the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.server_area_list_item_layout, null);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.noScrollGridView = (NoScrollGridView) convertView.findViewById(R.id.noScrollGridView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final HttpServerTypeBean bean = list.get(position);
		viewHolder.title_tv.setText(bean.getCategoryName());
		// A fresh grid adapter per bind makes a recycled grid show this row's children instead of
		// the ones from the row it last held.
		final GridAdapter gAdapter = new GridAdapter(bean.getChildren());
		viewHolder.noScrollGridView.setAdapter(gAdapter);
		viewHolder.noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				HttpServerTypeBean item = bean.getChildren().get(pos);
				// Only that activity keeps the chosen set; under any other context a tap changes
				// nothing and redraws nothing.
				if (!(context instanceof ChooseServerTypeChildActivity)) {
					return;
				}
				// When the child is already selected (1) the activity's remove handles it;
				// otherwise isSelect becomes 1 before add, so the redraw below shows the cell
				// selected.
				if (item.getIsSelect() == 1) {
					((ChooseServerTypeChildActivity) context).remove(item);
				} else {
					item.setIsSelect(1);
					((ChooseServerTypeChildActivity) context).add(item);
				}
				// Redraws only this row's grid so its cells pick up the changed isSelect values.
				gAdapter.notifyDataSetChanged();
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

	public class ViewHolder {
		TextView title_tv;
		NoScrollGridView noScrollGridView;
	}

	private class GridAdapter extends BaseAdapter {
		private List<HttpServerTypeBean> items;

		GridAdapter(List<HttpServerTypeBean> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null children list gives an empty grid, so leaf categories render without cells.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// There is no holder here, so name_tv is looked up again on every bind.
				convertView = LayoutInflater.from(context).inflate(R.layout.server_type_grid_item_layout, null);
			}
			TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			name_tv.setText(items.get(position).getCategoryName());
			// Only the value 1 marks a cell selected; 0 or any other value shows it unselected.
			name_tv.setSelected(items.get(position).getIsSelect() == 1);
			return convertView;
		}
	}
}
