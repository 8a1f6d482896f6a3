/*
 * Adapter for shareholder rows. Its list is typed as any PartnersBean subtype, so lists of
 * subclasses can be passed in directly, and the wildcard also makes the list read-only to this
 * class. getView reuses rows through a ViewHolder stored as the view's tag and fills five text
 * fields from the bean.
 */
package com.zj.ydy.ui.enterprise.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.bean.PartnersBean;

import java.util.List;

/**
 * 企业股东列表（历史变更页的股东列表也用它）；空字段显示"-"
 */
public class PartnersListAdapter extends BaseAdapter {

	private List<? extends PartnersBean> list;
	private Context context;

	public PartnersListAdapter(Context context, List<? extends PartnersBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row looks up its five TextViews once and stores them in the tag; a recycled row
		// reads the tag back and skips findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.partners_item_layout, null);
			viewHolder.partners_name_tv = (TextView) convertView.findViewById(R.id.partners_name_tv);
			viewHolder.percent_tv = (TextView) convertView.findViewById(R.id.percent_tv);
			viewHolder.stock_type_tv = (TextView) convertView.findViewById(R.id.stock_type_tv);
			viewHolder.should_capi_tv = (TextView) convertView.findViewById(R.id.should_capi_tv);
			viewHolder.shoud_date_tv = (TextView) convertView.findViewById(R.id.shoud_date_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PartnersBean bean = list.get(position);
		// TextUtils.isEmpty covers both null and an empty string, so either one shows the dash.
		viewHolder.partners_name_tv.setText(TextUtils.isEmpty(bean.getStockName()) ? "-" : bean.getStockName());
		viewHolder.percent_tv.setText(TextUtils.isEmpty(bean.getStockPercent()) ? "-" : bean.getStockPercent());
		viewHolder.stock_type_tv.setText(TextUtils.isEmpty(bean.getStockType()) ? "-" : bean.getStockType());
		viewHolder.should_capi_tv.setText(TextUtils.isEmpty(bean.getShouldCapi()) ? "-" : bean.getShouldCapi());
		viewHolder.shoud_date_tv.setText(TextUtils.isEmpty(bean.getShoudDate()) ? "-" : bean.getShoudDate());
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns PartnersBean instead of Object, so callers need no cast.
	 */
	@Override
	public PartnersBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		TextView partners_name_tv, percent_tv, stock_type_tv, should_capi_tv, shoud_date_tv;
	}
}
