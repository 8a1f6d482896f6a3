/*
 * Binds a list of TopicItem entries to RecyclerView rows that show an icon, the title, a
 * description and a counts line. A blank description is replaced by the topic_norm string, and the
 * counts line is shown only when the constructor's isShowRead flag is true. A tap on the row and a
 * tap on a topic span in the title both send the same TopicItem to OnTopicItemClickListener.
 * refresh and addData change the list that was passed to the constructor.
 */
package com.zj.ydy.ui.topic.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zj.hlj.util.FrescoUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.bean.TopicItem;
import com.zj.ydy.view.MaxlineTextView;

import java.util.List;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicViewHolder> {


    /**
     * Kept by reference, so refresh and addData change the caller's list.
     */
    private List<TopicItem> mDatas;
    private Activity context;
    private OnTopicItemClickListener listener;
    private boolean isShowRead;
    public void setOntopicItemClickListener(OnTopicItemClickListener listener) {
        this.listener = listener;
    }

    public TopicListAdapter(Activity context, List<TopicItem> list, boolean isShowRead) {
        this.context = context;
        mDatas = list;
        this.isShowRead = isShowRead;
    }



    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the Activity without attaching; RecyclerView attaches the row.
        return new TopicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_list,parent,false));
    }

    @Override
    public void onBindViewHolder(final TopicViewHolder holder, int position) {
        final TopicItem topicItem = mDatas.get(position);
        if(topicItem != null){
           holder.mTvTopicName.setText(topicItem.getTitle(),TextView.BufferType.SPANNABLE);
            // Content that is empty or only whitespace shows the topic_norm string instead.
            if(TextUtils.isEmpty(topicItem.getContent().trim())){
                holder.mTvTopicDes.setText(context.getString(R.string.topic_norm));
            }else{
                holder.mTvTopicDes.setText(topicItem.getContent());
            }
            holder.mTvTopicNum.setVisibility(isShowRead ? View.VISIBLE :View.GONE );
            // The format string gets read count, then top count, then comment count, in that
            // order.
            holder.mTvTopicNum.setText(String.format(context.getResources().getString(R.string.topic_comment_read_topic_num),
                    topicItem.getReadNum(),topicItem.getTopNum(),topicItem.getCommentNum()));
            FrescoUtil.setTopicHttpImageUrl(holder.mTopicIcon,topicItem.getImageUrl());
            holder.mTopicItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, so one registered after binding
                    // still gets the event.
                    if(listener != null){
                        listener.OnItemClick(topicItem);
                    }
                }
            });
            // Title taps ignore which topic span was tapped and report the row's item, as a row
            // tap does.
            holder.mTvTopicName.setonTopicTextClickListener(new MaxlineTextView.OnTopicTextClickListener() {
                @Override
                public void onTopicClick(String topic, int position) {
                    if(listener != null){
                        listener.OnItemClick(topicItem);
                    }

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    public class TopicViewHolder extends RecyclerView.ViewHolder{
        LinearLayout mTopicItem;
        SimpleDraweeView mTopicIcon;
        MaxlineTextView mTvTopicName;
        TextView mTvTopicDes;
        TextView mTvTopicNum;
        public TopicViewHolder(View itemView) {
            super(itemView);
            mTopicItem = (LinearLayout)itemView.findViewById(R.id.ll_topic_item);
            mTopicIcon = (SimpleDraweeView)itemView.findViewById(R.id.mSimpleDraweeView);
            mTvTopicName = (MaxlineTextView)itemView.findViewById(R.id.tv_topic_name);
            mTvTopicDes = (TextView)itemView.findViewById(R.id.tv_topic_des);
            mTvTopicNum = (TextView)itemView.findViewById(R.id.tv_topic_nmu);
        }
    }

    public  interface OnTopicItemClickListener {
        void OnItemClick(TopicItem topicItem);
    }

    public void refresh(List<TopicItem> data) {
        // Clears first, so a null or empty argument leaves the list empty.
        mDatas.clear();
        if (data != null && data.size() > 0) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<TopicItem> data) {
        if (data != null && data.size() > 0) {
            // Read before addAll so the insert starts at the old end; with 8 rows, adding 4
            // notifies 4 inserts starting at 8.
            int positionStart = getItemCount();
            mDatas.addAll(data);
            notifyItemRangeInserted(positionStart, data.size());
        }
    }
}
