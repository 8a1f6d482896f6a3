/*
 * Adapter that shows supplier rows in a ListView, binding each SupplieListBean's company, area,
 * capital and categary to four text views held in a reused ViewHolder.
 */
package com.zj.ydy.ui.supplie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.supplie.bean.SupplieListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应商列表adapter
 */
public class SupplieListAdapter extends BaseAdapter {
    private Context context;
    private List<SupplieListBean> list = new ArrayList<>();

    public SupplieListAdapter(Context context,List<SupplieListBean> list){
        this.context = context;
        // Keeps the caller's list reference in place of the empty default, so later edits to that
        // list appear after notifyDataSetChanged; a null list makes getCount throw.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SupplieListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the four views only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.supplie_list_item_layout,null);
            holder.poject_name_tv = (TextView) convertView.findViewById(R.id.poject_name_tv);
            holder.poject_area_tv = (TextView) convertView.findViewById(R.id.poject_area_tv);
            holder.poject_funds_tv = (TextView) convertView.findViewById(R.id.poject_funds_tv);
            holder.poject_type_tv = (TextView) convertView.findViewById(R.id.poject_type_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        SupplieListBean bean = getItem(position);
        holder.poject_name_tv.setText(bean.getCompany());
        holder.poject_area_tv.setText(bean.getArea());
        // Capital goes into the funds view and categary into the type view.
        holder.poject_funds_tv.setText(bean.getCapital());
        holder.poject_type_tv.setText(bean.getCategary());
        return convertView;
    }

    public class  ViewHolder{
        TextView poject_name_tv;
        TextView poject_area_tv;
        TextView poject_funds_tv;
        TextView poject_type_tv;
    }
}
