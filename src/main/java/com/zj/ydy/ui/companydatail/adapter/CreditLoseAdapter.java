/*
 * Adapter for the dishonest-debtor list, one row per CreditLoseItemBean. Each row shows case
 * number, executing court, performance status and publish date. It follows the
 * convertView/ViewHolder recycling pattern, and every text field falls back to "-" when missing.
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
import com.zj.ydy.ui.companydatail.bean.CreditLoseItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 失信信息列表：案号、执行法院、履行情况、发布日期
 */
public class CreditLoseAdapter extends BaseAdapter {

    private Context context;

    /**
     * The initializer is overwritten by the constructor, so the adapter holds the caller's list
     * itself. Changes made by the caller show after notifyDataSetChanged.
     */
    private List<CreditLoseItemBean> mList = new ArrayList<>();

    public CreditLoseAdapter(Context context, List<CreditLoseItemBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CreditLoseItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only for new rows. Recycled rows get their holder back
        // from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.credit_lose_item_layout, null);
            holder.anno_tv = (TextView) convertView.findViewById(R.id.anno_tv);
            holder.executegov_tv = (TextView) convertView.findViewById(R.id.executegov_tv);
            holder.executestatus_tv = (TextView) convertView.findViewById(R.id.executestatus_tv);
            holder.publicdate_tv = (TextView) convertView.findViewById(R.id.publicdate_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CreditLoseItemBean bean = mList.get(position);
        // TextUtils.isEmpty is true for both null and "", so either case shows "-".
        holder.anno_tv.setText(TextUtils.isEmpty(bean.getAnno()) ? "-" : bean.getAnno());
        holder.executegov_tv.setText(TextUtils.isEmpty(bean.getExecutegov()) ? "-" : bean.getExecutegov());
        holder.executestatus_tv.setText(TextUtils.isEmpty(bean.getExecutestatus()) ? "-" : bean.getExecutestatus());
        holder.publicdate_tv.setText(TextUtils.isEmpty(bean.getPublicdate()) ? "-" : bean.getPublicdate());
        return convertView;
    }

    public class ViewHolder {
        //案号
        TextView anno_tv;
        //执行法院
        TextView executegov_tv;
        //履行情况
        TextView executestatus_tv;
        //发布日期
        TextView publicdate_tv;
    }
}
