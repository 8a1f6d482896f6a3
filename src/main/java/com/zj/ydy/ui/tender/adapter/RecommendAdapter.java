/*
 * Fills a list view with recommended supplier rows built from RecommendItemBean entries. getView
 * inflates recommend_supply_item_layout only when no recycled view is given, caches its views in a
 * SupplyViewHolder stored as the view's tag, and then sets the fields for the current position.
 * Some visibility choices depend on which activity the adapter was created with:
 * DevelopCompanyMsgActivity and DlInstorageMoreActivity show an entry date, and
 * DlInstorageMoreActivity also hides the row of bid and storage counts.
 */
package com.zj.ydy.ui.tender.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.hlj.util.DateUtils;
import com.zj.hlj.util.MyTextUtils;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;
import com.zj.ydy.ui.tender.DlInstorageMoreActivity;
import com.zj.ydy.ui.tender.bean.manager.recommend.RecommendItemBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐供应商适配器
 * 
 */
public class RecommendAdapter extends BaseAdapter {

	private List<RecommendItemBean> mList = new ArrayList<RecommendItemBean>();
	private Context mContext;

	public RecommendAdapter(Context mContext, List<RecommendItemBean> mList) {
		super();
		this.mList = mList;
		this.mContext = mContext;

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public RecommendItemBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		SupplyViewHolder supplyHolder;
		if (convertView == null) {
			supplyHolder = new SupplyViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.recommend_supply_item_layout, null);

			supplyHolder.supply_name_tv = (TextView) convertView
					.findViewById(R.id.supply_name_tv);
			supplyHolder.supply_server_tv = (TextView) convertView
					.findViewById(R.id.supply_server_tv);
			supplyHolder.supply_area_tv = (TextView) convertView
					.findViewById(R.id.supply_area_tv);
			supplyHolder.supply_funds_tv = (TextView) convertView
					.findViewById(R.id.supply_funds_tv);
			supplyHolder.instorage_time_tv = (TextView)convertView.findViewById(R.id.instorage_time_tv);
			supplyHolder.tv_bidding = (TextView)convertView.findViewById(R.id.tv_bidding);
			supplyHolder.tv_storage = (TextView)convertView.findViewById(R.id.tv_storage);
			supplyHolder.tv_project_msg = (TextView)convertView.findViewById(R.id.tv_project_msg);
			supplyHolder.tv_project_cp = (TextView)convertView.findViewById(R.id.tv_project_cp);
			supplyHolder.line = convertView.findViewById(R.id.line);
			supplyHolder.ll_bottom = convertView.findViewById(R.id.ll_bottom);
			convertView.setTag(supplyHolder);
		} else {
			supplyHolder = (SupplyViewHolder) convertView.getTag();
		}


		// The divider line is hidden on the last row only; with three items, positions 0 and 1
		// show it and position 2 hides it.
		if (position == mList.size() - 1)
			supplyHolder.line.setVisibility(View.GONE);
		else
			supplyHolder.line.setVisibility(View.VISIBLE);

		RecommendItemBean bean = getItem(position);
		supplyHolder.supply_name_tv.setText(bean.getCompanyName());
		supplyHolder.supply_area_tv.setText(bean.getArea());
		// Area, capital and category views are hidden when their text is null or empty, and set
		// visible again otherwise so a recycled row does not keep a hidden state.
		if(!TextUtils.isEmpty(bean.getArea())){
			supplyHolder.supply_area_tv.setVisibility(View.VISIBLE);
			supplyHolder.supply_area_tv.setText(bean.getArea());
		}else {
			supplyHolder.supply_area_tv.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(bean.getCapital())){
			supplyHolder.supply_funds_tv.setVisibility(View.VISIBLE);
			supplyHolder.supply_funds_tv.setText(bean.getCapital());
		}else {
			supplyHolder.supply_funds_tv.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(bean.getCategaries())){
			supplyHolder.supply_server_tv.setVisibility(View.GONE);
		}else {
			supplyHolder.supply_server_tv.setVisibility(View.VISIBLE);
		}
		// bidTime is formatted as a yyyy-MM-dd date followed by the entry label; if
		// DateUtils.longToString throws ParseException the date view is hidden instead.
		if((mContext instanceof DevelopCompanyMsgActivity) || (mContext instanceof DlInstorageMoreActivity)){
			supplyHolder.instorage_time_tv.setVisibility(View.VISIBLE);
			try {
				String time = DateUtils.longToString(bean.getBidTime(),"yyyy-MM-dd");
				supplyHolder.instorage_time_tv.setText(time+" 入库");
			} catch (ParseException e) {
				e.printStackTrace();
				supplyHolder.instorage_time_tv.setVisibility(View.GONE);
			}
		}
		supplyHolder.supply_server_tv.setText(bean.getCategaries());

		// 回收的视图可能已被隐藏，先恢复显示
		supplyHolder.ll_bottom.setVisibility(View.VISIBLE);
		// The bottom row goes away only when both counts are zero; for example bidCount 3 with
		// storageCount 0 keeps it visible.
		if(bean.getBidCount() == 0 && bean.getStorageCount() == 0){
			supplyHolder.ll_bottom.setVisibility(View.GONE);
		}
		if(((mContext instanceof DlInstorageMoreActivity) )){
			supplyHolder.ll_bottom.setVisibility(View.GONE);
		}

		// Each count is passed with its label and the colour string to MyTextUtils.spanStr, whose
		// result becomes the view's text.
		supplyHolder.tv_bidding.setText(	MyTextUtils.spanStr("中标 ",bean.getBidCount(),"#199cfa"));
		supplyHolder.tv_storage.setText(MyTextUtils.spanStr("入库 ",bean.getStorageCount(),"#199cfa"));

		return convertView;
	}

	/**
	 * Holds the row's views so findViewById runs only when a new row is inflated.
	 */
	private static class SupplyViewHolder {
		TextView supply_name_tv; // 公司名称
		TextView supply_server_tv; // 主营范围
		TextView supply_area_tv;
		TextView supply_funds_tv;
		TextView instorage_time_tv;// 入库时间
		TextView tv_bidding;
		TextView tv_storage;
		TextView tv_project_msg;
		TextView tv_project_cp;
		View line,ll_bottom;
	}

}
