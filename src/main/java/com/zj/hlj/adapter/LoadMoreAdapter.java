/*
 * Wraps another RecyclerView adapter and adds one footer row that shows the load state. When a
 * downward scroll brings that footer into view, it calls the listener to load more. The wrapped
 * adapter's data changes are passed on with the same positions, which works because the footer
 * always comes after every wrapped item. The caller answers each onLoadMore with setLoadComplete
 * or setLoadEnd; until then loadState stays LOADING and no second request fires.
 */
package com.zj.hlj.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 上拉加载更多：包住列表的Adapter，底部加一个加载状态条，滑到底部时回调加载更多
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer view type. The wrapped adapter must not use -2 itself, or its rows of that type would
     * be created and bound as the footer.
     */
    private static final int TYPE_FOOTER = -2;
    private static final int LOADING = 1;
    private static final int LOAD_COMPLETE = 2;
    private static final int LOAD_END = 3;

    private RecyclerView.Adapter adapter;
    /**
     * Starts as LOAD_COMPLETE so that the first scroll to the bottom can request more.
     */
    private int loadState = LOAD_COMPLETE;
    private boolean loadMoreEnable = true;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Positions are passed on unchanged: wrapped item i is row i here, and the footer is
        // always row getItemCount() - 1.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /** 本次加载完成，可以继续加载（刷新时关掉的加载更多也随之恢复） */
    public void setLoadComplete() {
        loadState = LOAD_COMPLETE;
        loadMoreEnable = true;
        notifyDataSetChanged();
    }

    /** 没有更多数据了 */
    public void setLoadEnd() {
        loadState = LOAD_END;
        loadMoreEnable = true;
        notifyDataSetChanged();
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        // Enabling again after setLoadEnd resets the state so that a later scroll to the bottom
        // can load again. Disabling hides the footer and stops the scroll trigger.
        if (loadMoreEnable && loadState == LOAD_END) {
            loadState = LOAD_COMPLETE;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. Only a LinearLayoutManager (or a subclass such as
                // GridLayoutManager) can report the last visible row here.
                if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Fires when the footer itself is the last visible row. With 20 wrapped items the
                // footer is row 20, so last must equal 20. An empty wrapped list never triggers,
                // and LOADING blocks repeats until the caller reports back.
                if (last == getItemCount() - 1 && loadMoreEnable && loadState == LOAD_COMPLETE
                        && adapter.getItemCount() > 0 && onLoadMoreListener != null) {
                    // The state changes before the callback, so a setLoadComplete called
                    // synchronously inside onLoadMore is not overwritten by LOADING.
                    loadState = LOADING;
                    notifyItemChanged(getItemCount() - 1);
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 20, 0, 20);
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            adapter.onBindViewHolder(holder, position);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        // Shown only while loading or after the end. LOAD_COMPLETE or a disabled adapter uses
        // GONE, so the footer takes no space.
        footer.setVisibility(loadMoreEnable && loadState != LOAD_COMPLETE ? View.VISIBLE : View.GONE);
        footer.setText(loadState == LOADING ? "正在加载..." : "没有更多了");
    }

    @Override
    public int getItemCount() {
        // One more than the wrapped count for the footer, so even an empty wrapped list gives one
        // row.
        return adapter.getItemCount() + 1;
    }
}
