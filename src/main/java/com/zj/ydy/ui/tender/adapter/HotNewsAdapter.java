/*
 * Supplies ListBaseAdapter with a row layout, a holder whose views are tagged for ButterKnife by
 * id, and setData. setData fills one row from the inherited mList with cover, title, time and a
 * marker for pinned items.
 */
package com.zj.ydy.ui.tender.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.adapter.BaseHolder;
import com.zj.hlj.adapter.ListBaseAdapter;
import com.zj.ydy.R;
import com.zj.ydy.ui.tender.bean.NewsListItemBean;

import java.util.List;

/**
 * 地产头条：封面、标题、时间，置顶的加标记
 */
public class HotNewsAdapter extends ListBaseAdapter<NewsListItemBean> {
    public HotNewsAdapter(List<NewsListItemBean> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected void setData(BaseHolder holder, int position) {
        // The cast holds because getHolder below always returns this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        NewsListItemBean itemBean = mList.get(position);
        viewHolder.mTvTitle.setText(itemBean.getTitle());
        viewHolder.mTvTime.setText(itemBean.getCreated());
        // The marker shows only when istop is exactly the string "1". Calling equals on the
        // literal also keeps a null istop hidden, e.g. "0" or null both hide it.
        viewHolder.mTvTop.setVisibility("1".equals(itemBean.getIstop()) ? View.VISIBLE : View.GONE);
        // The cover is loaded asynchronously from getDeadImg into the row's ImageView.
        ImageLoader.getInstance().displayImage(itemBean.getDeadImg(), viewHolder.mIvCover);
    }

    @Override
    protected int getView() {
        return R.layout.hot_news_item_layout;
    }

    @Override
    protected BaseHolder getHolder() {
        return new ViewHolder();
    }

    class ViewHolder extends BaseHolder {
        @BindView(R.id.iv_cover)
        ImageView mIvCover;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_top)
        TextView mTvTop;
    }
}
