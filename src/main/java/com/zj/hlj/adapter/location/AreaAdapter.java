/*
 * Lists area entries as single-line rows in the built-in simple_list_item_1 layout.
 */
package com.zj.hlj.adapter.location;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zj.hlj.bean.location.AreaBean;

import java.util.List;

/**
 * 区县、街道列表适配器
 */
public class AreaAdapter extends ArrayAdapter<AreaBean> {

    public AreaAdapter(Context context, List<AreaBean> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // That layout's root is a TextView, so the cast holds, and the toString text the
        // superclass set is replaced with the bean's name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
