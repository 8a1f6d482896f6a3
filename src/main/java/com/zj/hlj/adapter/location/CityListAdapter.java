/*
 * Lists cities by name and filters them on a search key. The full list is kept in all and the
 * current subset in shown, and getCount and getItem are overridden so rows come from shown,
 * because the superclass's own storage stays empty. The filter builds a new subset in
 * performFiltering, and publishResults swaps it in and refreshes the list.
 */
package com.zj.hlj.adapter.location;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.zj.hlj.bean.location.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表适配器：按城市名或首字母过滤
 */
public class CityListAdapter extends ArrayAdapter<CityBean> {
    /**
     * Assigned only in the constructor, so every filter pass starts from the full list.
     */
    private List<CityBean> all;
    private List<CityBean> shown;

    public CityListAdapter(Context context, List<CityBean> list) {
        super(context, android.R.layout.simple_list_item_1);
        all = list;
        shown = list;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public CityBean getItem(int position) {
        return shown.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<CityBean> result = new ArrayList<>();
                // The key is trimmed and upper-cased, and a null or blank key matches every city.
                // Names are matched by contains against the upper-cased key, and headers by prefix
                // after upper-casing, so "b" matches a header "B" or "b".
                String key = constraint == null ? "" : constraint.toString().trim().toUpperCase();
                for (CityBean city : all) {
                    if (key.isEmpty() || (city.getName() != null && city.getName().contains(key))
                            || (city.getHeader() != null && city.getHeader().toUpperCase().startsWith(key))) {
                        result.add(city);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // After the first pass, shown is a new list, so later changes to the constructor's
                // list appear only after another filter pass.
                shown = (List<CityBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
