/*
 * A RecyclerView adapter that wraps another adapter and adds one footer row after its items.
 * Positions before the footer pass straight to the wrapped adapter. The footer is a plain TextView
 * whose text and visibility follow loadState, which setLoadState changes before refreshing the
 * list.
 */
package com.zj.hlj.view;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 给RecyclerView的Adapter加一个底部加载状态条：1 正在加载，2 加载完成，3 没有更多数据
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * If the wrapped adapter ever returns -1 as a view type, onCreateViewHolder builds a footer
     * TextView for that row instead of its own holder.
     */
    private static final int TYPE_FOOTER = -1;
    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;

    private RecyclerView.Adapter adapter;
    private int loadState = LOADING_COMPLETE;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position. For example, 5 wrapped items give a count of 6,
        // and position 5 is the footer.
        return position + 1 == getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 20, 0, 20);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            // Positions match the wrapped adapter's, because the footer comes after all of them.
            adapter.onBindViewHolder(holder, position);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        switch (loadState) {
            case LOADING:
                footer.setVisibility(View.VISIBLE);
                footer.setText("正在加载...");
                break;
            case LOADING_END:
                footer.setVisibility(View.VISIBLE);
                footer.setText("没有更多数据");
                break;
            // LOADING_COMPLETE and any unknown state hide the footer entirely.
            default:
                footer.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + 1;
    }

    /**
     * 设置加载状态并刷新列表
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Notifies the whole list, so every row is rebound, not just the footer.
        notifyDataSetChanged();
    }
}
