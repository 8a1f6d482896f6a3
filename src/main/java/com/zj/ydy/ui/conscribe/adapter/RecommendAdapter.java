/*
 * Binds recommended companies into rows with the company name, service category, area, capital and
 * colored bid and storage counts. Area, capital and category are hidden when empty and shown
 * otherwise. The bottom counts block is hidden only when both counts are zero. Only the last row
 * hides its divider.
 */
package com.zj.ydy.ui.conscribe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zj.hlj.util.MyTextUtils;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.bean.recommend.RecommendItemBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    private List<RecommendItemBean> mList = new ArrayList<>();
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context mContext;

    public RecommendAdapter(Context context, List<RecommendItemBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public RecommendItemBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final SupplyViewHolder supplyHolder;
        // A new row inflates its layout once and caches its views in a holder stored as the tag.
        // Recycled rows reuse it.
        if (convertView == null) {
            supplyHolder = new SupplyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_supply_item_layout, null);
            supplyHolder.supply_name_tv = (TextView) convertView.findViewById(R.id.supply_name_tv);
            supplyHolder.supply_server_tv = (TextView) convertView.findViewById(R.id.supply_server_tv);
            supplyHolder.supply_area_tv = (TextView) convertView.findViewById(R.id.supply_area_tv);
            supplyHolder.supply_funds_tv = (TextView) convertView.findViewById(R.id.supply_funds_tv);
            supplyHolder.tv_bidding = (TextView) convertView.findViewById(R.id.tv_bidding);
            supplyHolder.tv_storage = (TextView) convertView.findViewById(R.id.tv_storage);
            supplyHolder.tv_project_msg = (TextView) convertView.findViewById(R.id.tv_project_msg);
            supplyHolder.tv_project_cp = (TextView) convertView.findViewById(R.id.tv_project_cp);
            supplyHolder.ll_bottom = convertView.findViewById(R.id.ll_bottom);
            supplyHolder.line = convertView.findViewById(R.id.line);
            convertView.setTag(supplyHolder);
        } else {
            supplyHolder = (SupplyViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches, because a recycled view may have been the last row
        // before.
        if (position == mList.size() - 1) {
            supplyHolder.line.setVisibility(View.GONE);
        } else {
            supplyHolder.line.setVisibility(View.VISIBLE);
        }
        RecommendItemBean bean = getItem(position);
        supplyHolder.supply_name_tv.setText(bean.getCompany());
        // Area and capital get a leading space when present; when empty they are hidden, and
        // shown again when present because views are recycled.
        if (!TextUtils.isEmpty(bean.getArea())) {
            supplyHolder.supply_area_tv.setText(" " + bean.getArea());
            supplyHolder.supply_area_tv.setVisibility(View.VISIBLE);
        } else {
            supplyHolder.supply_area_tv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getCapital())) {
            supplyHolder.supply_funds_tv.setText(" " + bean.getCapital());
            supplyHolder.supply_funds_tv.setVisibility(View.VISIBLE);
        } else {
            supplyHolder.supply_funds_tv.setVisibility(View.GONE);
        }
        // The category is hidden when empty and shown otherwise; the text is set either way.
        if (TextUtils.isEmpty(bean.getCategary())) {
            supplyHolder.supply_server_tv.setVisibility(View.GONE);
        } else {
            supplyHolder.supply_server_tv.setVisibility(View.VISIBLE);
        }
        supplyHolder.supply_server_tv.setText(bean.getCategary());
        // The block is hidden only when both counts are 0. For example, bids 0 and storage 2 still
        // shows it. The count texts below are set in either case.
        if (bean.getBidCount() == 0 && bean.getStorageCount() == 0) {
            supplyHolder.ll_bottom.setVisibility(View.GONE);
        } else {
            supplyHolder.ll_bottom.setVisibility(View.VISIBLE);
        }
        // spanStr receives a label ending in a space, the count and a blue hex color. The same
        // color is used for both counts.
        supplyHolder.tv_bidding.setText(MyTextUtils.spanStr("中标 ", bean.getBidCount(), "#199cfa"));
        supplyHolder.tv_storage.setText(MyTextUtils.spanStr("入库 ", bean.getStorageCount(), "#199cfa"));
        return convertView;
    }

    /**
     * Cached views for one row. ll_bottom is held as a LinearLayout and line as a plain View.
     */
    private static class SupplyViewHolder {
        TextView supply_name_tv;
        TextView supply_server_tv;
        TextView supply_area_tv;
        TextView supply_funds_tv;
        TextView tv_bidding;
        TextView tv_storage;
        TextView tv_project_msg;
        TextView tv_project_cp;
        LinearLayout ll_bottom;
        View line;
    }
}
