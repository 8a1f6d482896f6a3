/*
 * A list adapter that shows each payment option's name and price. It reuses recycled rows through
 * a ViewHolder kept in the row's tag, and marks a row selected when that option's isSelect is 1.
 */
package com.zj.ydy.ui.apply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.apply.bean.ApplyPayTypeBean;

import java.util.List;

/**
 * 会员缴费方式
 */
public class ApplyPayChooseAdapter extends BaseAdapter {
    private Context context;
    private List<ApplyPayTypeBean> list;

    public ApplyPayChooseAdapter(Context context, List<ApplyPayTypeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ApplyPayTypeBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout params declared on the row's root element are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.choose_pay_item_layout, null);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries its ViewHolder, because every newly inflated row sets
            // its tag.
            holder = (ViewHolder) convertView.getTag();
        }
        ApplyPayTypeBean bean = getItem(position);
        holder.name_tv.setText(bean.getName());
        // The price string gets a yuan sign in front. For example, "99" shows as ￥99, and a null
        // price shows as ￥null.
        holder.price_tv.setText(String.format("￥%s", bean.getPrice()));
        // 选中项 isSelect 为 1
        convertView.setSelected(bean.getIsSelect() == 1);
        return convertView;
    }

    class ViewHolder {
        TextView name_tv;
        TextView price_tv;
    }
}
