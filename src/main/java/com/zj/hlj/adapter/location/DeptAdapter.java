/*
 * Lists residential compound entries by name in built-in single-line rows.
 */
package com.zj.hlj.adapter.location;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zj.hlj.bean.location.DeptBean;

import java.util.List;

/**
 * 小区列表适配器
 */
public class DeptAdapter extends ArrayAdapter<DeptBean> {

    public DeptAdapter(Context context, List<DeptBean> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's root is a TextView; the text the superclass took from toString is replaced
        // with the bean's name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
