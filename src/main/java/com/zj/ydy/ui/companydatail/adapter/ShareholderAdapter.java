/*
 * Lists shareholders with a plain BaseAdapter, one row per ShareHolderItemBean by position.
 * getView inflates partners_item_layout only when no view is offered for reuse, keeps its five
 * text views in a ViewHolder set as the view's tag, and on reuse reads the holder back from the
 * tag. Name, funded ratio, stock type and subscribed amount show "-" when null or empty, and the
 * date column always shows "-".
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
import com.zj.ydy.ui.companydatail.bean.ShareHolderItemBean;

import java.util.ArrayList;
import java.util.List;

public class ShareholderAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument, which must not be null because getCount calls size on
     * it.
     */
    private List<ShareHolderItemBean> list = new ArrayList<>();
    private Context context;

    public ShareholderAdapter(Context context, List<ShareHolderItemBean> partnersBeanList) {
        this.context = context;
        this.list = partnersBeanList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShareHolderItemBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Inflating only when convertView is null lets the list recycle rows; reused views already
        // hold their ViewHolder as the tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.partners_item_layout, null);
            viewHolder.partners_name_tv = convertView.findViewById(R.id.partners_name_tv);
            viewHolder.percent_tv = convertView.findViewById(R.id.percent_tv);
            viewHolder.stock_type_tv = convertView.findViewById(R.id.stock_type_tv);
            viewHolder.should_capi_tv = convertView.findViewById(R.id.should_capi_tv);
            viewHolder.shoud_date_tv = convertView.findViewById(R.id.shoud_date_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShareHolderItemBean partnersBean = list.get(i);
        viewHolder.partners_name_tv.setText(TextUtils.isEmpty(partnersBean.getName()) ?
                "-" : partnersBean.getName());
        // The ratio string is shown exactly as stored; no unit or number formatting is added here.
        viewHolder.percent_tv.setText(TextUtils.isEmpty(partnersBean.getFundedRatio()) ?
                "-" : partnersBean.getFundedRatio());
        viewHolder.stock_type_tv.setText(TextUtils.isEmpty(partnersBean.getStockType()) ?
                "-" : partnersBean.getStockType());
        viewHolder.should_capi_tv.setText(TextUtils.isEmpty(partnersBean.getSubConAmt()) ?
                "-" : partnersBean.getSubConAmt());
        // No date is read from the record, so this column shows "-" for every shareholder.
        viewHolder.shoud_date_tv.setText("-");
        return convertView;
    }

    /**
     * Filled once per inflated row and reused through the view's tag.
     */
    public class ViewHolder {
        TextView partners_name_tv;
        TextView percent_tv;
        TextView stock_type_tv;
        TextView should_capi_tv;
        TextView shoud_date_tv;
    }
}
