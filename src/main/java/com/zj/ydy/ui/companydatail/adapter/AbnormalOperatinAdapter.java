/*
 * Binds a list of abnormal-operation records to list rows, one record per row. A row view is
 * inflated once, its child views are cached in a ViewHolder stored as the view's tag, and recycled
 * rows reuse that holder. A record's remove date decides the row state. A non-empty remove date
 * shows the removal icon and the removal block. An empty one shows the add icon and hides the
 * block. Empty text fields are shown as "-".
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.AbnormalOperatinItemBean;

import java.util.ArrayList;
import java.util.List;

public class AbnormalOperatinAdapter extends BaseAdapter {

    private Context context;

    private List<AbnormalOperatinItemBean> mList = new ArrayList<>();

    public AbnormalOperatinAdapter(Context context, List<AbnormalOperatinItemBean> list) {
        this.context = context;
        // Keeps the caller's list itself, so the field's initial empty list is discarded and later
        // changes to the caller's list are what the adapter shows.
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AbnormalOperatinItemBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is only the position, so ids do not stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means layout parameters declared on the row's root
            // element are not applied by the inflater.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.abnormal_operation_item_layout,
                            null);
            holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.add_date_tv = (TextView) convertView.findViewById(R.id.add_date_tv);
            holder.add_reason_tv = (TextView) convertView.findViewById(R.id.add_reason_tv);
            holder.decision_office_tv = (TextView) convertView.findViewById(R.id.decision_office_tv);
            holder.remove_ll = (LinearLayout) convertView.findViewById(R.id.remove_ll);
            holder.romove_date_tv = (TextView) convertView.findViewById(R.id.romove_date_tv);
            holder.romove_reason_tv = (TextView) convertView.findViewById(R.id.romove_reason_tv);
            // Storing the holder as the tag lets a recycled view skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AbnormalOperatinItemBean operatinItemBean = mList.get(position);
        // Both branches set the icon and the visibility because a recycled row still carries the
        // state of the record it showed before.
        if (!TextUtils.isEmpty(operatinItemBean.getRemoveDate())) {
            holder.icon_iv.setImageResource(R.drawable.abnormal_operation_romove_icon);
            holder.remove_ll.setVisibility(View.VISIBLE);
        } else {
            holder.icon_iv.setImageResource(R.drawable.abnormal_operation_add_icon);
            holder.remove_ll.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty is true for both null and "", so either case shows "-".
        holder.add_date_tv.setText(TextUtils.isEmpty(operatinItemBean.getAddDate()) ? "-" : operatinItemBean.getAddDate());
        holder.add_reason_tv.setText(TextUtils.isEmpty(operatinItemBean.getAddReason()) ? "-" : operatinItemBean.getAddReason());
        holder.romove_date_tv.setText(TextUtils.isEmpty(operatinItemBean.getRemoveDate()) ? "-" : operatinItemBean.getRemoveDate());
        holder.romove_reason_tv.setText(TextUtils.isEmpty(operatinItemBean.getRomoveReason()) ? "-" : operatinItemBean.getRomoveReason());
        // When both offices are present, the remove office comes first, for example remove office
        // "X" and decision office "Y" give "X和Y"; otherwise whichever one exists is shown, or "-"
        // if neither does.
        if (!TextUtils.isEmpty(operatinItemBean.getDecisionOffice()) && !TextUtils.isEmpty(operatinItemBean.getRemoveDecisionOffice())) {
            // 移除与移入机关
            String decision_office = String.format("%s和%s", operatinItemBean.getRemoveDecisionOffice(), operatinItemBean.getDecisionOffice());
            holder.decision_office_tv.setText(decision_office);
        } else if (!TextUtils.isEmpty(operatinItemBean.getDecisionOffice())) {
            holder.decision_office_tv.setText(operatinItemBean.getDecisionOffice());
        } else if (!TextUtils.isEmpty(operatinItemBean.getRemoveDecisionOffice())) {
            holder.decision_office_tv.setText(operatinItemBean.getRemoveDecisionOffice());
        } else {
            holder.decision_office_tv.setText("-");
        }
        return convertView;
    }

    /**
     * Caches one row's child views so getView looks them up only when a row is first inflated.
     */
    public class ViewHolder {
        //图标
        ImageView icon_iv;
        //添加日期
        TextView add_date_tv;
        //添加原因
        TextView add_reason_tv;
        //决定机关
        TextView decision_office_tv;
        //移除布局
        LinearLayout remove_ll;
        //移除日期
        TextView romove_date_tv;
        //移除原因
        TextView romove_reason_tv;
    }
}
