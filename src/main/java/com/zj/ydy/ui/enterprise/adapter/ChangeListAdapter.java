/*
 * Lists change records, one row per ChangeRecordsChildListBean, with a 1-based index, date,
 * project name and before and after contents, where an empty field shows "-". The before and after
 * texts go through handleString, which numbers semicolon-separated parts and hands the result to
 * TextSpanUtil.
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
import com.zj.ydy.ui.enterprise.bean.ChangeRecordsChildListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChangeListAdapter extends BaseAdapter {

	private List<ChangeRecordsChildListBean> list = new ArrayList<>();
	private Context context;

	public ChangeListAdapter(Context context, List<ChangeRecordsChildListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.change_list_item_layout, null);
			viewHolder.position_tv = (TextView) convertView.findViewById(R.id.position_tv);
			viewHolder.change_date_tv = (TextView) convertView.findViewById(R.id.change_date_tv);
			viewHolder.project_name_tv = (TextView) convertView.findViewById(R.id.project_name_tv);
			viewHolder.before_tv = (TextView) convertView.findViewById(R.id.before_tv);
			viewHolder.after_tv = (TextView) convertView.findViewById(R.id.after_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChangeRecordsChildListBean bean = list.get(position);
		// Row numbers are 1-based: position 0 shows "1".
		viewHolder.position_tv.setText(TextUtils.isEmpty(String.valueOf(position+1))? "-": String.valueOf(position+1));
		viewHolder.change_date_tv.setText(TextUtils.isEmpty(bean.getChangeDate()) ? "-" : bean.getChangeDate());
		viewHolder.project_name_tv.setText(TextUtils.isEmpty(bean.getProjectName()) ? "-" : bean.getProjectName());
		viewHolder.before_tv.setText(TextUtils.isEmpty(bean.getBeforeContent()) ? "-" : bean.getBeforeContent());
		viewHolder.after_tv.setText(TextUtils.isEmpty(bean.getAfterContent()) ? "-" : bean.getAfterContent());
		handleString("变更前",TextUtils.isEmpty(bean.getBeforeContent()) ? "-" : bean.getBeforeContent(),viewHolder.before_tv);
		handleString("变更后",TextUtils.isEmpty(bean.getAfterContent()) ? "-" : bean.getAfterContent(),viewHolder.after_tv);
		return convertView;
	}

	/**
	 * Splits str on ASCII ';' and then on full-width '；'; when both appear, the full-width split
	 * replaces the first. Each part becomes "n：part" on its own line, so "a;b" becomes "1：a\n2：b".
	 * Text with neither separator is used unchanged.
	 */
	private void handleString(String title,String str,TextView v){
		List<String> list = null;
		String lastStr = str;
		if(str.contains(";")){
			String [] arrayStr = str.split(";");
			list = Arrays.asList(arrayStr);
		}
		if(str.contains("；")){
			String [] arrayStr = str.split("；");
			list = Arrays.asList(arrayStr);
		}

		if(list != null){
			lastStr = "";
			for (int i = 0; i < list.size(); i++) {
				if( i == (list.size()-1) ){
					lastStr += String.valueOf((i+1))+"："+list.get(i);
				}else{
					lastStr += String.valueOf((i+1))+"："+list.get(i)+"\n";
				}
			}
		}
		// The title, a newline and lastStr form the full text; lastStr is also passed separately
		// along with color #999999 and size 13.
		TextSpanUtil.getTextSpanUtil().setTextSizeAndColorSpan(context,v,title + "\n"+ lastStr,lastStr, Color.parseColor("#999999"),13);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ChangeRecordsChildListBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when the list changes.
		return position;
	}

	public class ViewHolder {
		TextView position_tv,change_date_tv,project_name_tv,before_tv,after_tv;
	}

}
