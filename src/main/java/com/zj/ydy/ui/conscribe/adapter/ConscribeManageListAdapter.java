/*
 * Binds project entries into rows that show the name, a company or category, the deadline, and
 * colored counts of applications and storages. Behaviour depends on the hosting Activity. Inside
 * DevelopCompanyMsgActivity at most two rows are shown, the category replaces the company name and
 * the person-info block is hidden. A status badge is styled for status types 3 and 1 only.
 */
package com.zj.ydy.ui.conscribe.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.hlj.util.MyTextUtils;
import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.bean.manage.ManageItemBean;
import com.zj.ydy.ui.tender.DevelopCompanyMsgActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConscribeManageListAdapter extends BaseAdapter {

    /**
     * Checked with instanceof to choose the display mode.
     */
    private Activity context;
    private List<ManageItemBean> list = new ArrayList<>();

    public ConscribeManageListAdapter(Activity context, List<ManageItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Inside DevelopCompanyMsgActivity the count is capped at two: a list of 5 gives 2 and a
        // list of 1 gives 1. Everywhere else all items are counted.
        if (context instanceof DevelopCompanyMsgActivity) {
            return list.size() < 2 ? list.size() : 2;
        } else {
            return list.size();
        }
    }

    @Override
    public ManageItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyViewHolder tenderHolder;
        // A row is inflated once and its views are cached in a holder stored as the tag. Recycled
        // rows reuse that holder.
        if (convertView == null) {
            tenderHolder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.conscribe_manage_list_item_layout, null);
            tenderHolder.conscribe_name_tv = (TextView) convertView.findViewById(R.id.conscribe_name_tv);
            tenderHolder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
            tenderHolder.end_time_tv = (TextView) convertView.findViewById(R.id.end_time_tv);
            tenderHolder.tv_apply = (TextView) convertView.findViewById(R.id.tv_apply);
            tenderHolder.tv_instorage = (TextView) convertView.findViewById(R.id.tv_instorage);
            tenderHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            tenderHolder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            tenderHolder.ll_person_info = convertView.findViewById(R.id.ll_person_info);
            convertView.setTag(tenderHolder);
        } else {
            tenderHolder = (MyViewHolder) convertView.getTag();
        }
        ManageItemBean bean = getItem(position);
        tenderHolder.conscribe_name_tv.setText(bean.getProjectName());
        if (context instanceof DevelopCompanyMsgActivity) {
            tenderHolder.company_tv.setText(bean.getServiceCategaryName());
        } else {
            tenderHolder.company_tv.setText(bean.getCompanyName());
        }
        // getDeadline is passed to Date as milliseconds and formatted as year-month-day in the
        // default locale, followed by a suffix label.
        Date date = new Date(bean.getDeadline());
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        tenderHolder.end_time_tv.setText(String.format("%s截止", simple.format(date)));
        // spanStr takes a label, a count and a hex color. Both counts use the same green.
        tenderHolder.tv_apply.setText(MyTextUtils.spanStr("报名", bean.getApply(), "#60C48E"));
        tenderHolder.tv_instorage.setText(MyTextUtils.spanStr("入库", bean.getStorage(), "#60C48E"));
        // Visibility is set in both branches, so a recycled row always matches the current host.
        if (context instanceof DevelopCompanyMsgActivity) {
            tenderHolder.ll_person_info.setVisibility(View.GONE);
        } else {
            tenderHolder.ll_person_info.setVisibility(View.VISIBLE);
        }
        // Type 3 gives an orange badge with white text, and type 1 gives a gray badge with gray
        // text. Both hide tv_status. Any other type leaves both views as the previous bind set
        // them.
        if (bean.getStatusType() == 3) {
            tenderHolder.status_tv.setVisibility(View.VISIBLE);
            tenderHolder.tv_status.setVisibility(View.GONE);
            tenderHolder.status_tv.setBackgroundResource(R.drawable.left_circle_orange_bg);
            tenderHolder.status_tv.setTextColor(Color.parseColor("#ffffff"));
            tenderHolder.status_tv.setText("招募中");
        } else if (bean.getStatusType() == 1) {
            tenderHolder.status_tv.setVisibility(View.VISIBLE);
            tenderHolder.tv_status.setVisibility(View.GONE);
            tenderHolder.status_tv.setBackgroundResource(R.drawable.left_circle_gray_bg);
            tenderHolder.status_tv.setTextColor(Color.parseColor("#929292"));
            tenderHolder.status_tv.setText("已过期");
        }
        return convertView;
    }


    /**
     * Holds one row's cached child views.
     */
    private static class MyViewHolder {
        TextView conscribe_name_tv;
        TextView company_tv;
        TextView end_time_tv;
        TextView tv_apply;
        TextView tv_instorage;
        TextView tv_status;
        TextView status_tv;
        View ll_person_info;

    }
}
