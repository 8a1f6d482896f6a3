/*
 * Binds a list of KeyWordAmountBean purchase options (duration name and price) to rows of
 * choose_pay_item_layout. The row whose isSelect is 1 is marked selected. When the adapter sits in
 * a BugKeyWordActivity, every row's enabled state follows that activity's isCanBuy flag. In any
 * other context, rows stay enabled.
 */
package com.zj.ydy.ui.keyword.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.keyword.BugKeyWordActivity;
import com.zj.ydy.ui.keyword.bean.KeyWordAmountBean;

import java.util.List;

/**
 * 关键字购买时长与价格
 */
public class ChooseKeyWordAmountAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the list reference passed in, and getCount and getItem read it directly. After the
     * caller changes the list, it must call notifyDataSetChanged.
     */
    private List<KeyWordAmountBean> list;

    public ChooseKeyWordAmountAdapter(Context context, List<KeyWordAmountBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public KeyWordAmountBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the two TextViews only once per new row, then caches them in the
        // tag for recycled rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.choose_pay_item_layout, null);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KeyWordAmountBean bean = getItem(position);
        holder.name_tv.setText(bean.getName());
        // The price string gets a yuan sign in front, e.g. "99" shows as "￥99".
        holder.price_tv.setText(String.format("￥%s", bean.getPrice()));
        // 选中项 isSelect 为 1
        convertView.setSelected(bean.getIsSelect() == 1);
        // 关键字不可购买时置灰
        convertView.setEnabled(!(context instanceof BugKeyWordActivity) || ((BugKeyWordActivity) context).isCanBuy);
        return convertView;
    }

    class ViewHolder {
        TextView name_tv;
        TextView price_tv;
    }
}
