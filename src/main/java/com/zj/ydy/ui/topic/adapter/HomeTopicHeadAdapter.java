/*
 * Same binding as HomeTopicFixedAdapter, on its own layout, plus a topic picture loaded through
 * FrescoUtil into iv_topic after the base class has set the title and click handler.
 */
package com.zj.ydy.ui.topic.adapter;

import android.app.Activity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zj.hlj.util.FrescoUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.bean.TopicItem;

import java.util.List;

/**
 * 首页圈子：热门话题（横向），与类型话题相同，另有话题图片
 */
public class HomeTopicHeadAdapter extends HomeTopicFixedAdapter {

    public HomeTopicHeadAdapter(Activity context, List<TopicItem> list) {
        super(context, list, R.layout.item_home_topic_head);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // iv_topic must be a SimpleDraweeView in that layout, or this cast fails.
        FrescoUtil.setTopicHttpImageUrl((SimpleDraweeView) holder.itemView.findViewById(R.id.iv_topic), mDatas.get(position).getImageUrl());
    }
}
