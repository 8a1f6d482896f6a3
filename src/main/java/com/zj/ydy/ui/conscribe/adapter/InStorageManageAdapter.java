/*
 * Binds project entries whose statusType chooses which footer a row shows. Type 0 shows the
 * application footer with provinces and amount. Type 1 shows the stored-count footer, and type 2
 * hides it. When hosted in InStorageManageActivity these types also get a labelled, colored status
 * tag. Project name, company name and application count are set on every row whatever its type.
 */
package com.zj.ydy.ui.conscribe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.conscribe.InStorageManageActivity;
import com.zj.ydy.ui.conscribe.bean.manage.ManageItemBean;

import java.util.ArrayList;
import java.util.List;

public class InStorageManageAdapter extends BaseAdapter {
    private List<ManageItemBean> mList = new ArrayList<>();
    /**
     * Checked with instanceof to decide whether status tags are styled.
     */
    private Context mContext;


    public InStorageManageAdapter(Context context, List<ManageItemBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ManageItemBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final MyViewHolder tenderHolder;
        // A row is inflated once and its child views are cached in a holder set as the view tag.
        // Recycled rows read that holder back.
        if (convertView == null) {
            tenderHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.instorage_item_layout, null);
            tenderHolder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
            tenderHolder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            tenderHolder.poject_status_tv = (TextView) convertView.findViewById(R.id.poject_status_tv);
            tenderHolder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            tenderHolder.poject_money_tv = (TextView) convertView.findViewById(R.id.poject_money_tv);
            tenderHolder.tv_instorage_num = (TextView) convertView.findViewById(R.id.tv_instorage_num);
            tenderHolder.poject_area_tv = (TextView) convertView.findViewById(R.id.poject_area_tv);
            tenderHolder.tv_apply_num = (TextView) convertView.findViewById(R.id.tv_apply_num);
            tenderHolder.ll_instorage_bottom = convertView.findViewById(R.id.ll_instorage_bottom);
            tenderHolder.ll_apply_bottom = convertView.findViewById(R.id.ll_apply_bottom);
            convertView.setTag(tenderHolder);
        } else {
            tenderHolder = (MyViewHolder) convertView.getTag();
        }
        ManageItemBean bean = getItem(position);
        // Type 0 shows ll_apply_bottom and hides ll_instorage_bottom. Any other type hides
        // ll_apply_bottom, and the in-storage footer is then set by the type 1 and type 2 checks
        // below.
        if (bean.getStatusType() == 0) {
            tenderHolder.ll_apply_bottom.setVisibility(View.VISIBLE);
            tenderHolder.ll_instorage_bottom.setVisibility(View.GONE);
            // status_tv is hidden, though its background and color are still set. poject_status_tv
            // carries the visible label and shape.
            if (mContext instanceof InStorageManageActivity) {
                tenderHolder.status_tv.setVisibility(View.GONE);
                tenderHolder.poject_status_tv.setVisibility(View.VISIBLE);
                tenderHolder.status_tv.setBackgroundResource(R.drawable.left_circle_green_bg);
                tenderHolder.status_tv.setTextColor(Color.parseColor("#ffffff"));
                tenderHolder.poject_status_tv.setText("已报名");
                tenderHolder.poject_status_tv.setBackgroundResource(R.drawable.orange_sign_shape);
            }
            // The provinces are joined with a leading space each, e.g. ["A","B"] gives " A B";
            // with a null or empty list the area text is cleared.
            if (bean.getProvinces() != null && bean.getProvinces().size() > 0) {
                String str = "";
                for (int i = 0; i < bean.getProvinces().size(); i++) {
                    str += " " + bean.getProvinces().get(i);
                }
                tenderHolder.poject_area_tv.setText(str);
            } else {
                tenderHolder.poject_area_tv.setText("");
            }
            // getProjectAmount goes straight to setText, with no formatting.
            tenderHolder.poject_money_tv.setText(bean.getProjectAmount());
        } else {
            tenderHolder.ll_apply_bottom.setVisibility(View.GONE);
        }
        // Plain ifs rather than else-if. Only one can match, since each compares the type with a
        // different value.
        if (bean.getStatusType() == 1) {
            if (mContext instanceof InStorageManageActivity) {
                tenderHolder.status_tv.setVisibility(View.GONE);
                tenderHolder.poject_status_tv.setVisibility(View.VISIBLE);
                tenderHolder.status_tv.setBackgroundResource(R.drawable.left_circle_blue_bg);
                tenderHolder.status_tv.setTextColor(Color.parseColor("#ffffff"));
                tenderHolder.poject_status_tv.setText("已入库");
                tenderHolder.poject_status_tv.setBackgroundResource(R.drawable.blue_sign_shape);
            }
            // The label and the count are joined with a space, so a count of 4 gives the label, a
            // space, then 4.
            tenderHolder.tv_instorage_num.setText("已入库 " + bean.getStorageCount());
            tenderHolder.ll_instorage_bottom.setVisibility(View.VISIBLE);
        }
        // Type 2 hides the in-storage footer. The application footer was already hidden above,
        // because the type is not 0.
        if (bean.getStatusType() == 2) {
            tenderHolder.ll_instorage_bottom.setVisibility(View.GONE);
            if (mContext instanceof InStorageManageActivity) {
                tenderHolder.status_tv.setVisibility(View.GONE);
                tenderHolder.poject_status_tv.setVisibility(View.VISIBLE);
                tenderHolder.status_tv.setBackgroundResource(R.drawable.left_circle_gray_bg);
                tenderHolder.status_tv.setTextColor(Color.parseColor("#929292"));
                tenderHolder.poject_status_tv.setBackgroundResource(R.drawable.gray_sign_shape);
                tenderHolder.poject_status_tv.setText("已过期");
            }
        }
        tenderHolder.tv_company_name.setText(bean.getCompanyName());
        // No space between label and count here, so 3 gives the label directly followed by 3.
        tenderHolder.tv_apply_num.setText("已报名" + bean.getEnrolCount());
        tenderHolder.tv_project_name.setText(bean.getProjectName());
        return convertView;
    }

    /**
     * Cached child views of one row, including both footer containers.
     */
    private static class MyViewHolder {
        TextView tv_project_name;
        TextView tv_company_name;
        TextView poject_status_tv;
        TextView status_tv;
        TextView poject_money_tv;
        TextView tv_instorage_num;
        TextView poject_area_tv;
        TextView tv_apply_num;
        View ll_instorage_bottom;
        View ll_apply_bottom;
    }
}
