/*
 * Lists pinned dynamics as plain text rows. Tapping one opens DynamicDetailsActivity with that
 * item's id under "dynamicId". Rows are read straight from the caller's list on each bind, so
 * changes appear once the adapter is notified.
 */
package com.zj.ydy.ui.topic.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zj.hlj.ui.circle.DynamicDetailsActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.bean.TopItem;

import java.util.List;

/**
 * 话题详情中的置顶动态列表
 */
public class ListTopAdapter extends RecyclerView.Adapter<ListTopAdapter.TopViewHolder> {
    private List<TopItem> mDatas;
    private Context context;

    public ListTopAdapter(List<TopItem> list, Context context) {
        this.mDatas = list;
        this.context = context;
    }

    @Override
    public TopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_top, parent, false));
    }

    @Override
    public void onBindViewHolder(TopViewHolder holder, int position) {
        // final so the click listener keeps the item bound to this row instead of looking it up by
        // position later.
        final TopItem topItem = mDatas.get(position);
        holder.tv_top_content.setText(topItem.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("dynamicId", topItem.getId());
                IntentUtil.startActivity(context, DynamicDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; there is no empty fallback here.
        return mDatas.size();
    }

    public class TopViewHolder extends RecyclerView.ViewHolder {
        TextView tv_top_content;

        public TopViewHolder(View itemView) {
            super(itemView);
            tv_top_content = (TextView) itemView.findViewById(R.id.tv_top_content);
        }
    }
}
