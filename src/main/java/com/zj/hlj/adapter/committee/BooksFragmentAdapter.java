/*
 * Lists ledger entries, showing each one's subject, time and amount with a sign in front. The
 * constructor's type picks the sign: 1 always shows "-", 2 always shows "+", and any other value
 * uses each entry's own type, where 0 gives "-" and anything else gives "+". Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.zj.hlj.adapter.committee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.hlj.bean.committee.BooksBean;
import com.zj.hlj.util.DateUtils;
import com.zj.ydy.R;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class BooksFragmentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<BooksBean> list;
	private int type = 1;
	/**
	 * Always prints two decimals and only the integer digits needed: 12.5 gives "12.50", 1234.567
	 * gives "1234.57", and 0.5 gives ".50".
	 */
	DecimalFormat df = new DecimalFormat("#.00");

	public BooksFragmentAdapter(Context context, List<BooksBean> list,int type) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public BooksBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views looked up only when there is no recycled view;
		// otherwise the holder is taken from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.books_fragment_list_items, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.books_fragment_list_items_content);
			holder.date = (TextView) convertView
					.findViewById(R.id.books_fragment_list_items_date);
			holder.money=(TextView)convertView
					.findViewById(R.id.books_fragment_list_items_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BooksBean bean = getItem(position);
		if (bean != null) {
			holder.content.setText(bean.getSubject() + "");
			holder.margintype=bean.getType();
			// A time of zero or less leaves the date text as it is.
			if(bean.getTime()>0){
				holder.date.setText(DateUtils.getTimestampString(new Date(bean.getTime())));
			}
			String my=df.format(bean.getAmount());
			if(type==1){
				holder.money.setText("-"+my+"元");
			}else if(type==2){
				holder.money.setText("+"+my+"元");
			}else{
				if(holder.margintype==0){
					holder.money.setText("-"+my+"元");
				}else{
					holder.money.setText("+"+my+"元");
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's three text views and the sign type of the last bound entry.
	 */
	public static class ViewHolder {
		TextView content;
		TextView date;
		TextView money;
		int margintype;
	}
}
