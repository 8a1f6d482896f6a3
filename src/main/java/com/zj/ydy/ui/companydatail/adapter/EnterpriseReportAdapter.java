/*
 * Adapter for a company's annual-report list. Each row shows the report year as a title and its
 * publish date. It follows the convertView/ViewHolder pattern, and each missing field shows "-".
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
import com.zj.ydy.ui.companydatail.bean.ReportListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业年报列表：年度与发布日期
 */
public class EnterpriseReportAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list. That list must be non-null,
     * because getCount reads its size.
     */
    private List<ReportListBean> mList = new ArrayList<>();
    private Context mContext;

    public EnterpriseReportAdapter(Context mContext, List<ReportListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ReportListBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.enterprise_report_item_layout, null);
            // No cast is needed because findViewById is generic and returns the type of the
            // assigned field.
            viewHolder.year_tv = convertView.findViewById(R.id.year_tv);
            viewHolder.date_tv = convertView.findViewById(R.id.date_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ReportListBean reportListBean = mList.get(i);
        // The year string gets the "年度报告" suffix, so "2019" shows as "2019年度报告". A null or empty
        // year shows only "-", without the suffix.
        viewHolder.year_tv.setText(TextUtils.isEmpty(reportListBean.getYear()) ? "-"
                : reportListBean.getYear() + "年度报告");
        viewHolder.date_tv.setText(TextUtils.isEmpty(reportListBean.getPublishDate()) ? "-"
                : reportListBean.getPublishDate());
        return convertView;
    }

    public class ViewHolder {
        TextView year_tv;
        TextView date_tv;
    }
}
