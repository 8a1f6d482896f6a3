/*
 * Shows company members in a list where each row's single text view holds the name and the job on
 * two lines, each replaced by "-" when empty.
 */
package com.zj.ydy.ui.enterprise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.hlj.util.TextSpanUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.enterprise.bean.EmployeesBean;

import java.util.ArrayList;
import java.util.List;

public class EmployeesListAdapter extends BaseAdapter {

	private List<EmployeesBean> list = new ArrayList<>();
	private Context context;

	public EmployeesListAdapter(Context context, List<EmployeesBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.company_members_item_layout, null);
			viewHolder.name_and_job_tv = (TextView) convertView.findViewById(R.id.name_and_job_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		EmployeesBean bean = list.get(position);
		// Example: a name with an empty job gives the name, a newline, then "-".
		String str = (TextUtils.isEmpty(bean.getName()) ?  "-" : bean.getName())+"\n"+(TextUtils.isEmpty(bean.getJob()) ? "-" : bean.getJob());
		// The raw job value, not the "-" fallback, is passed to TextSpanUtil along with color
		// #666666 and size 13.
		TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context,viewHolder.name_and_job_tv,str,bean.getJob(), Color.parseColor("#666666"),13);
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public EmployeesBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the item id.
		return position;
	}

	public class ViewHolder {
		TextView name_and_job_tv;
	}

}
