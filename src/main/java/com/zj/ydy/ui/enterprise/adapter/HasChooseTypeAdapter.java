/*
 * Adapter for the chosen service types: each row shows a category name, and a tap passes that bean
 * to the host's remove method. Either ChooseServerTypeActivity or ChooseServerTypeChildActivity
 * can host it. The list is held by reference, not copied.
 */
package com.zj.ydy.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.ChooseServerTypeActivity;
import com.zj.ydy.ui.enterprise.ChooseServerTypeChildActivity;
import com.zj.ydy.ui.enterprise.bean.HttpServerTypeBean;

import java.util.List;

/**
 * 已选的服务类型，点击移除
 */
public class HasChooseTypeAdapter extends BaseAdapter {

	private Context context;
	private List<HttpServerTypeBean> list;

	public HasChooseTypeAdapter(Context context, List<HttpServerTypeBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.has_choose_item_layout, null);
		}
		final HttpServerTypeBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.name_tv)).setText(bean.getCategoryName());
		// Attached again on each call, so a recycled row removes the bean now bound to it and not
		// the one it showed first.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host type decides which remove runs; a context that is neither type makes
				// the tap a no-op.
				if (context instanceof ChooseServerTypeActivity) {
					((ChooseServerTypeActivity) context).remove(bean);
				} else if (context instanceof ChooseServerTypeChildActivity) {
					((ChooseServerTypeChildActivity) context).remove(bean);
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
