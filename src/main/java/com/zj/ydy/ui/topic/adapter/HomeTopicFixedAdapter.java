/*
 * Binds TopicItem titles into rows of a layout chosen at construction, and opens
 * TopicDetailActivity for the tapped topic's title. The public constructor uses the fixed-topic
 * layout. Subclasses pass their own layout through the protected constructor and extend
 * onBindViewHolder, keeping its title and click handling. mDatas is the caller's list, read on
 * each bind.
 */
package com.zj.ydy.ui.topic.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zj.ydy.R;
import com.zj.ydy.ui.topic.TopicDetailActivity;
import com.zj.ydy.ui.topic.bean.TopicItem;

import java.util.List;

/**
 * 首页圈子：类型话题（两列）
 */
public class HomeTopicFixedAdapter extends RecyclerView.Adapter<HomeTopicFixedAdapter.TopicViewHolder> {
    private Activity context;
    protected List<TopicItem> mDatas;
    private int layoutId;

    public HomeTopicFixedAdapter(Activity context, List<TopicItem> list) {
        this(context, list, R.layout.item_home_topic_fixed);
    }

    /**
     * Any layout passed here must contain tv_topic_name, since the holder looks it up and binding
     * writes to it.
     */
    protected HomeTopicFixedAdapter(Activity context, List<TopicItem> list, int layoutId) {
        this.context = context;
        this.mDatas = list;
        this.layoutId = layoutId;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        final TopicItem topicItem = mDatas.get(position);
        holder.tv_topic_name.setText(topicItem.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for result with request code 1001, because context is an Activity; the
                // title serves as the topic key.
                TopicDetailActivity.start(context, topicItem.getTitle(), 1001);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView tv_topic_name;

        public TopicViewHolder(View itemView) {
            super(itemView);
            tv_topic_name = (TextView) itemView.findViewById(R.id.tv_topic_name);
        }
    }
}
