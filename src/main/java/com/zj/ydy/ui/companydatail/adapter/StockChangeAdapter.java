/*
 * Lists equity change records with a plain BaseAdapter, one row per StockChangeBean by position.
 * getView inflates stock_change_item_layout only when no view is offered for reuse, caches its
 * four text views in a ViewHolder set as the view's tag, and reads it back on reuse. It then fills
 * the date, name, before and after columns, taking the name from one of two fields, and shows "-"
 * for anything null or empty.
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
import com.zj.ydy.ui.companydatail.bean.report.StockChangeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 股权变更信息
 */
public class StockChangeAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument, which must be non-null because getCount calls size on
     * it.
     */
    private List<StockChangeBean> mList = new ArrayList<>();
    private Context mContext;

    public StockChangeAdapter(Context mContext, List<StockChangeBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public StockChangeBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Inflated only when the list offers no view to reuse; reused views already carry the
        // holder tag set below.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.stock_change_item_layout, null);
            viewHolder.date_tv = convertView.findViewById(R.id.date_tv);
            viewHolder.name_tv = convertView.findViewById(R.id.name_tv);
            viewHolder.before_tv = convertView.findViewById(R.id.before_tv);
            viewHolder.after_tv = convertView.findViewById(R.id.after_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StockChangeBean stockChangeBean = mList.get(i);
        // The name comes from getName first and from getChangeName only when the name is null or
        // empty; for example, name "" and change name "A" show "A", while both null show "-".
        if (!TextUtils.isEmpty(stockChangeBean.getName())) {
            viewHolder.name_tv.setText(stockChangeBean.getName());
        } else if (!TextUtils.isEmpty(stockChangeBean.getChangeName())) {
            viewHolder.name_tv.setText(stockChangeBean.getChangeName());
        } else {
            viewHolder.name_tv.setText("-");
        }

        // The remaining columns are shown untrimmed, falling back to "-" for null or empty values.
        viewHolder.date_tv.setText(TextUtils.isEmpty(stockChangeBean.getChangeDate()) ?
                "-" : stockChangeBean.getChangeDate());
        viewHolder.before_tv.setText(TextUtils.isEmpty(stockChangeBean.getBefore()) ?
                "-" : stockChangeBean.getBefore());
        viewHolder.after_tv.setText(TextUtils.isEmpty(stockChangeBean.getAfter()) ?
                "-" : stockChangeBean.getAfter());

        return convertView;
    }

    /**
     * Filled once per inflated row and reused through the view's tag.
     */
    public class ViewHolder {
        TextView date_tv;
        TextView name_tv;
        TextView before_tv;
        TextView after_tv;
    }
}
