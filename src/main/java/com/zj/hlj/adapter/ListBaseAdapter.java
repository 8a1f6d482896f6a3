/*
 * Base for ListView adapters over a List<T>. getView inflates and binds a row only when no
 * recycled view is given, and it stores the holder as that view's tag. Filling the row is left to
 * setData. Subclasses supply the layout id through the no-argument getView(), a new holder through
 * getHolder, and setData. The text helpers show "-" in place of empty strings.
 */
package com.zj.hlj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {

    protected List<T> mList;
    protected Context mContext;

    public ListBaseAdapter(List<T> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        BaseHolder holder;
        // Recycled views are expected to carry the BaseHolder tag set in this branch; the cast
        // below relies on it.
        if (convertView == null) {
            holder = getHolder();
            // getView() here is the abstract method that returns a layout resource id, not this
            // override.
            convertView = LayoutInflater.from(mContext)
                    .inflate(getView(), null);
            // Binding fills the holder's annotated view fields from the newly inflated row.
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseHolder) convertView.getTag();
        }
        setData(holder, i);
        return convertView;
    }


    protected void str2TextView(String strPre, String s, TextView textView) {
        if (!TextUtils.isEmpty(s)) {
            textView.setText(strPre + s);
        }else {
            textView.setText(strPre + "-");
        }
    }

    protected void str2TextView(String str, TextView textView) {
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        } else {
            textView.setText("-");
        }
    }


    protected void setDate2TextView(String strPre, String s, TextView textView) {
        if (!TextUtils.isEmpty(s)) {
            // Only the part before the first "T" is kept, so "12-3T45" shows as strPre + "12-3".
            if (s.contains("T")) {
                s = s.substring(0, s.indexOf("T"));
                textView.setText(strPre + s);
            } else {
                textView.setText(strPre + s);
            }
        } else {
            textView.setText(strPre + "-");
        }
    }


    /**
     * Called for every row, new or recycled, so it must set every view it uses.
     */
    protected abstract void setData(BaseHolder holder, int i);

    protected abstract int getView();

    protected abstract BaseHolder getHolder();
}
