/*
 * Binds a list of account records to ListView rows, showing company, a status label, a joined name
 * and position line, mobile and creation time. The adapter reads the caller's list object itself,
 * so an owner that changes that list and calls notifyDataSetChanged gets the rows redrawn.
 * Recycled rows keep their looked-up text views in a holder stored as the view tag. A tap on a
 * row's handle button passes that row's position to handleClick.
 */
package com.zj.ydy.ui.applymanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.applymanage.bean.ManageAccountBean;

import java.util.ArrayList;
import java.util.List;

public class ManageAccountAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this empty default with the caller's list reference; nothing is
     * copied.
     */
    private List<ManageAccountBean> list = new ArrayList<>();

    public ManageAccountAdapter(Context context, List<ManageAccountBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ManageAccountBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row exists, so one is inflated and its six text
        // views are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sales_manage_account_item_layout, null);
            holder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
            holder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.phone_tv = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.handle_tv = (TextView) convertView.findViewById(R.id.handle_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ManageAccountBean mBean = list.get(position);

        holder.company_tv.setText(TextUtils.isEmpty(mBean.getCompany()) ? "" : mBean.getCompany());
        //0未认证，1已认证，2待支付

        if (mBean.getIsVerify() == 0) {
            holder.status_tv.setText("未认证");
        } else if (mBean.getIsVerify() == 1) {
            holder.status_tv.setText("已认证");
        } else if (mBean.getIsVerify() == 2) {
            holder.status_tv.setText("待支付");
        }


        // The handle button shows only for status 0. Setting GONE explicitly matters because a
        // recycled row may still carry an earlier row's visible state.
        if (mBean.getIsVerify() == 0) {
            holder.handle_tv.setVisibility(View.VISIBLE);
        } else {
            holder.handle_tv.setVisibility(View.GONE);
        }

        String name = TextUtils.isEmpty(mBean.getName()) ? "" : mBean.getName();
        String postion = TextUtils.isEmpty(mBean.getPosition()) ? "" : mBean.getPosition();
        // Name and position are joined only when both exist. Name "A" with position "B" gives "A |
        // B", and name "A" alone gives "A". An empty name gives an empty line even when a position
        // exists.
        String name_posion = TextUtils.isEmpty(name) ? "" : (TextUtils.isEmpty(postion) ? name : name + " | " + postion);
        holder.name_tv.setText(name_posion);
        holder.phone_tv.setText(TextUtils.isEmpty(mBean.getMobile()) ? "" : mBean.getMobile());
        holder.time_tv.setText(TextUtils.isEmpty(mBean.getCreatetime()) ? "" : String.format("创建时间：%s", mBean.getCreatetime()));

        // The listener is set again on every bind so the captured position matches the row now
        // shown.
        holder.handle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(position);
            }
        });

        return convertView;
    }

    /**
     * Empty by default; an owner overrides it to act on the tapped row.
     */
    public void handleClick(int position) {

    }

    public class ViewHolder {
        TextView company_tv, status_tv, name_tv, phone_tv, time_tv, handle_tv;
    }
}
