/*
 * Binds TenderListBean records to rows inflated from tender_list_item_layout, with a ViewHolder
 * cached as the view's tag. Each bind sets a status label from the bean's status type and then
 * fills in the project name, company name, space-joined provinces, amount and deadline. The
 * deadline is formatted as a day in the default locale and followed by "截止".
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.tender.bean.TenderListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BrandGridAdapter extends BaseAdapter{

    private Context context;
    private List<TenderListBean> list = new ArrayList<>();

    public BrandGridAdapter(Context context, List<TenderListBean> list) {
        this.context = context;
        // The caller's list itself is kept, replacing the initial empty list.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TenderListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.tender_list_item_layout,
                            null);
            holder.poject_name_tv = (TextView) convertView.findViewById(R.id.poject_name_tv);
            holder.poject_company_tv = (TextView) convertView.findViewById(R.id.poject_company_tv);
            holder.poject_area_tv = (TextView) convertView.findViewById(R.id.poject_area_tv);
            holder.poject_funds_tv = (TextView) convertView.findViewById(R.id.poject_funds_tv);
            holder.poject_status_tv = (TextView) convertView.findViewById(R.id.poject_status_tv);
            holder.end_time_tv = (TextView) convertView.findViewById(R.id.end_time_tv);
            // The tag lets recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TenderListBean bean = getItem(position);
        int sTtatus = bean.getStatusType();
        // Status 0 shows "已过期" and enables the label, 1 shows "已中标" with the label selected, 2
        // shows "已投标" with it unselected, 3 hides the label, and any other value leaves the label
        // as it was.
        switch (sTtatus) {
            case 0:
                holder.poject_status_tv.setText("已过期");
                holder.poject_status_tv.setEnabled(true);
                holder.poject_status_tv.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.poject_status_tv.setText("已中标");
                holder.poject_status_tv.setSelected(true);
                holder.poject_status_tv.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.poject_status_tv.setText("已投标");
                holder.poject_status_tv.setSelected(false);
                holder.poject_status_tv.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.poject_status_tv.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // 项目名称
        holder.poject_name_tv.setText(bean.getProjectName());
        // 公司名称
        holder.poject_company_tv.setText(bean.getCompanyName());
        // 地区
        if (bean.getProvinces() != null && bean.getProvinces().size() > 0) {
            // Each province is prefixed with a space, so ["A", "B"] becomes " A B", with a leading
            // space.
            String area = "";
            for (int j = 0; j < bean.getProvinces().size(); j++) {
                area += " " + bean.getProvinces().get(j);
            }
            holder.poject_area_tv.setText(area);
        } else {
            // An empty string is set explicitly so a recycled row does not keep a previous
            // record's area.
            holder.poject_area_tv.setText("");
        }
        // 投资总额
        holder.poject_funds_tv.setText(bean.getProjectAmount());
        // The deadline is read as milliseconds since the epoch, as Date(long) expects.
        Date date = new Date(bean.getDeadline());
        // A new formatter is built on each bind, so no SimpleDateFormat instance is shared across
        // calls.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The day is formatted as yyyy-MM-dd, and "截止" is appended after it.
        holder.end_time_tv.setText(String.format("%s截止", format.format(date)));
        return convertView;
    }

    /**
     * Holds the six text views of one tender row.
     */
    public class ViewHolder {
        //项目名称
        TextView poject_name_tv;
        //公司名称
        TextView poject_company_tv;
        //地区
        TextView poject_area_tv;
        //投资总额
        TextView poject_funds_tv;
        //项目状态
        TextView poject_status_tv;
        //投标截止时间
        TextView end_time_tv;
    }
}
