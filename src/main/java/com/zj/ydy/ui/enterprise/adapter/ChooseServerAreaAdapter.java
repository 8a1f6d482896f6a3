/*
 * Binds the same area rows as the RecyclerView adapter, but in a ListView: a section title when
 * the area changes from the previous row, and a province grid per row. Selection lives on the
 * province beans in the shared list, so the full rebind after a tap rebuilds every grid from those
 * flags.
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
import com.zj.ydy.ui.enterprise.bean.ServerAreaBean;
import com.zj.ydy.ui.enterprise.bean.ServerAreaLocalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView version of the area list; taps flip isSelect on the bean and apply no limit.
 */
public class ChooseServerAreaAdapter extends BaseAdapter {

	private List<ServerAreaLocalBean> list = new ArrayList<>();
	private Context context;
	/**
	 * Recreated on every getView call, so it holds only the last bound row's grid adapter.
	 */
	private ServerAreaGirdViewAdapter gAdapter;

	public ChooseServerAreaAdapter(Context context, List<ServerAreaLocalBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.server_area_list_item_layout, null);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.noScrollGridView = (NoScrollGridView) convertView.findViewById(R.id.noScrollGridView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ServerAreaLocalBean bean = list.get(position);
		// A title shows at row 0 or where the area differs from the row above; areas A, A, B show
		// titles on rows 0 and 2.
		if (position == 0) {
			viewHolder.title_tv.setText(bean.getArea());
			viewHolder.title_tv.setVisibility(View.VISIBLE);
		} else if (position > 0 && !list.get(position).getArea().equals(list.get(position - 1).getArea())) {
			viewHolder.title_tv.setText(bean.getArea());
			viewHolder.title_tv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.title_tv.setVisibility(View.GONE);
		}
		if (bean.getProvinces().size() > 0) {
			gAdapter = new ServerAreaGirdViewAdapter(context, bean.getProvinces());
			viewHolder.noScrollGridView.setAdapter(gAdapter);
		} else {
			viewHolder.noScrollGridView.setAdapter(null);
		}
		viewHolder.noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (bean.getProvinces().get(pos).getIsSelect() == 1) {
					// list.get(position) is the same bean captured above, so this clears the flag
					// the grid adapter reads.
					list.get(position).getProvinces().get(pos).setIsSelect(0);
				} else {
					// Flipping the flag is followed by notifyDataSetChanged so the grid redraws it.
					list.get(position).getProvinces().get(pos).setIsSelect(1);
				}
				notifyDataSetChanged();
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

}
