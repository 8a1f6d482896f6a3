/*
 * Lists hometown provinces or cities by name, using the built-in single-line row.
 */
package com.zj.hlj.adapter.location;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zj.hlj.bean.location.RegionProvinceCityBean;

import java.util.List;

/**
 * 家乡省份、城市列表适配器
 */
public class RegionProvinceCityAdapter extends ArrayAdapter<RegionProvinceCityBean> {

    public RegionProvinceCityAdapter(Context context, List<RegionProvinceCityBean> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Casting is valid because simple_list_item_1's root is a TextView; the superclass's
        // toString text is then replaced with getName.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
