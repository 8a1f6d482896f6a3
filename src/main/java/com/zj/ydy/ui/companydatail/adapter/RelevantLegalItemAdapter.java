/*
 * Adapter for people related to a company's legal representative. Each row shows a name and a
 * type, taken from the stock name and stock type fields. It follows the convertView/ViewHolder
 * recycling pattern, and missing values show "-".
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.RelevantLegalItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 法人信息：相关人员列表，点击后在页面上方显示该人员的出资详情
 */
public class RelevantLegalItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor overwrites this with the caller's list. The adapter reads that list
     * directly, and getItem returns its elements for click handling elsewhere.
     */
    private List<RelevantLegalItemBean> mList = new ArrayList<>();

    public RelevantLegalItemAdapter(Context context, List<RelevantLegalItemBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public RelevantLegalItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows are inflated and their views cached in the tag. Recycled rows reuse the cached
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.relevant_legal_item_layout, null);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RelevantLegalItemBean bean = mList.get(position);
        // The name column reads getStockName and the type column reads getStockType. An empty or
        // null value shows "-".
        holder.name_tv.setText(TextUtils.isEmpty(bean.getStockName()) ? "-" : bean.getStockName());
        holder.type_tv.setText(TextUtils.isEmpty(bean.getStockType()) ? "-" : bean.getStockType());
        return convertView;
    }

    public class ViewHolder {
        //姓名
        TextView name_tv;
        //类型
        TextView type_tv;
    }
}
