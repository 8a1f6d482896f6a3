/*
 * A plain BaseAdapter that lists paid-in capital records, one row per PartnerPayBean by position.
 * getView inflates base_funded_item_layout only when the list offers no view to reuse, caches its
 * seven text views in a ViewHolder stored as the view's tag, and reads that holder back from the
 * tag on later calls. Each call then rewrites all seven fields from the record at that position,
 * showing "-" for null or empty values.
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
import com.zj.ydy.ui.companydatail.bean.report.PartnerPayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 实缴出资信息
 */
public class ReportParnerPayAdapter extends BaseAdapter {

    /**
     * The empty initial list is replaced by the constructor argument, so the adapter shows exactly
     * the list the caller passes; a null argument makes getCount throw NullPointerException.
     */
    private List<PartnerPayBean> mList = new ArrayList<>();
    private Context mContext;

    public ReportParnerPayAdapter(Context mContext, List<PartnerPayBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PartnerPayBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids do not follow a record when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A reused convertView always carries the tag set below, because every view this adapter
        // returns was created in this branch.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.base_funded_item_layout, null);
            viewHolder.partners_name_tv = convertView.findViewById(R.id.partners_name_tv);
            viewHolder.shouldDate_tv = convertView.findViewById(R.id.shouldDate_tv);
            viewHolder.realDate = convertView.findViewById(R.id.realDate);
            viewHolder.shouldCapi_tv = convertView.findViewById(R.id.shouldCapi_tv);
            viewHolder.realCapi_tv = convertView.findViewById(R.id.realCapi_tv);
            viewHolder.shouldType_tv = convertView.findViewById(R.id.shouldType_tv);
            viewHolder.realType_tv = convertView.findViewById(R.id.realType_tv);
            // Keeping the holder as the tag avoids seven findViewById lookups each time a row is
            // reused.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PartnerPayBean partnerPayBean = mList.get(i);
        // Every field is rewritten on each call, which replaces the values the reused view showed
        // for its previous record; unlike RegistWebAdapter, values are not trimmed.
        viewHolder.partners_name_tv.setText(TextUtils.isEmpty(partnerPayBean.getName()) ? "-"
                : partnerPayBean.getName());
        viewHolder.shouldDate_tv.setText(TextUtils.isEmpty(partnerPayBean.getShouldDate()) ? "-"
                : partnerPayBean.getShouldDate());
        viewHolder.realDate.setText(TextUtils.isEmpty(partnerPayBean.getRealDate()) ? "-"
                : partnerPayBean.getRealDate());
        viewHolder.shouldCapi_tv.setText(TextUtils.isEmpty(partnerPayBean.getShouldCapi()) ? "-"
                : partnerPayBean.getShouldCapi());
        viewHolder.realCapi_tv.setText(TextUtils.isEmpty(partnerPayBean.getRealCapi()) ? "-"
                : partnerPayBean.getRealCapi());
        viewHolder.shouldType_tv.setText(TextUtils.isEmpty(partnerPayBean.getShouldType()) ? "-"
                : partnerPayBean.getShouldType());
        viewHolder.realType_tv.setText(TextUtils.isEmpty(partnerPayBean.getRealType()) ? "-"
                : partnerPayBean.getRealType());
        return convertView;
    }

    /**
     * Filled once per inflated row in getView, then reused through the view's tag.
     */
    public class ViewHolder {
        TextView partners_name_tv;
        TextView shouldDate_tv;
        TextView realDate;
        TextView shouldCapi_tv;
        TextView realCapi_tv;
        TextView shouldType_tv;
        TextView realType_tv;
    }
}
