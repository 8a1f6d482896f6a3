/*
 * Adapter for a company's product list. Each row shows an image, a name and a description. It uses
 * the convertView/ViewHolder pattern, and text fields fall back to "-" when missing.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.MoreProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多信息：企业产品列表（图片、名称、简介）
 */
public class MoreProductAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor argument, so the adapter works on the caller's list. A null
     * argument makes getCount throw.
     */
    private List<MoreProductBean> mList = new ArrayList<>();

    public MoreProductAdapter(Context context, List<MoreProductBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MoreProductBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views cached in a tag. Recycled rows skip straight to
        // binding.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.more_product_item_layout, null);
            holder.product_iv = (ImageView) convertView.findViewById(R.id.product_iv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.description_tv = (TextView) convertView.findViewById(R.id.description_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoreProductBean bean = mList.get(position);
        // Unlike the avatar adapters, the URL is passed as stored, with the loader's default
        // options. Recycled rows are re-targeted to the new URL on each bind.
        ImageLoader.getInstance().displayImage(bean.getImageUrl(), holder.product_iv);
        // Both null and empty text show "-".
        holder.name_tv.setText(TextUtils.isEmpty(bean.getName()) ? "-" : bean.getName());
        holder.description_tv.setText(TextUtils.isEmpty(bean.getDescription()) ? "-" : bean.getDescription());
        return convertView;
    }

    public class ViewHolder {
        ImageView product_iv;
        TextView name_tv;
        TextView description_tv;
    }
}
