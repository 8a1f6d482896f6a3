/*
 * Backs a list of saved search keywords, showing each entry's keyword and a clear control. Tapping
 * the clear control sends that entry's id to SearchApi.deleteHistory. When the callback arrives,
 * the integer 818 is posted on the default EventBus. The adapter never edits mList itself, so
 * whoever shares the list must update it and refresh the view.
 */
package com.zj.ydy.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.zj.ydy.R;
import com.zj.ydy.ui.search.bean.history.HistoryItemBean;
import com.zj.ydy.ui.search.http.SearchApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SearchHistoryAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor, so changes the caller makes to this list show up
     * here.
     */
    private List<HistoryItemBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    public SearchHistoryAdapter(List<HistoryItemBean> l, Context c) {
        mList = l;
        mInflater = LayoutInflater.from(c);
        mContext = c;
    }

    /**
     * For example, 12 entries give a count of 9, and 4 entries give 4, so positions never pass the
     * end of mList.
     */
    @Override
    public int getCount() {
        // Show at most nine history entries
        return mList.size() <= 9 ? mList.size() : 9;
    }

    @Override
    public String getItem(int position) {

        return mList.get(position).getKeyword();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        MyViewHolder h;
        // A recycled row already carries its holder as its tag, so the findViewById lookups run
        // only when a new row is inflated.
        if (convertView == null) {
            h = new MyViewHolder();
            convertView = mInflater.inflate(R.layout.search_history_item, null);
            h.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
            h.iv_clear = convertView.findViewById(R.id.iv_clear);
            convertView.setTag(h);
        } else {
            h = (MyViewHolder) convertView.getTag();
        }
        h.tv_key.setText(mList.get(i).getKeyword());
        // A new listener is set on every bind, replacing the one from the row's earlier position,
        // so a tap deletes the entry the row now shows.
        h.iv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchApi.deleteHistory(mContext, mList.get(i).getId(), new IApiCallBack() {

                    // The event is posted whatever errorCode or response arrives.
                    @Override
                    public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
                        // Notify subscribers that a history entry was deleted
                        EventBus.getDefault().post(818);
                    }
                });
            }
        });
        return convertView;
    }

    private static class MyViewHolder {
        TextView tv_key;

        View iv_clear;
    }

}
