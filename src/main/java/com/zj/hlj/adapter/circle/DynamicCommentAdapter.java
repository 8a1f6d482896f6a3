/*
 * Shows the comment section of one circle post as a RecyclerView with exactly one row. Each bind
 * stores the holder, attaches the inner comment list adapter, sets the count label and toggles
 * between the empty layout and the list, and wires the mRobSofa view to commentAction with the
 * post id. setCommentAdapter then reports the count through the optional OnCommentListener and
 * resizes the non-scrolling list to fit every item. setCommentNumber writes through the shared
 * commentHolder field, so that field must be assigned before any count update.
 */
package com.zj.hlj.adapter.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleCom;
import com.zj.hlj.util.PageJumplUtil;
import com.zj.hlj.view.NoScrollListView;
import com.zj.ydy.R;

import java.util.List;

/**
 * 动态评论
 */
public class DynamicCommentAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private NeighborCircleBean bean;
    /**
     * Last bound holder; setCommentNumber changes visibility through this field rather than its
     * parameter, so it must be set before that method runs.
     */
    private CommentViewHolder commentHolder;
    private OnCommentListener onCommentListener;
    private AlertDialog dialog;

    /**
     * Attached to the comment list on every bind; it is the adapter whose items
     * setListViewHeightBasedOnChildren measures.
     */
    CommentAndReplayAdapter commentAndReplayAdapter;
    private int commentCount;

    public DynamicCommentAdapter(Activity activity, NeighborCircleBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_dynamic_comment_and_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setCommentView((CommentViewHolder) holder);
    }

    /**
     * Does nothing when bean is null, so the row keeps its inflated state.
     */
    private void setCommentView(CommentViewHolder holder) {
        if (bean != null) {
            // Assigned first because setCommentNumber, called just below, reads commentHolder.
            commentHolder = holder;
            holder.commentLvs.setAdapter(commentAndReplayAdapter);
            // A null comment list counts as no comments here, as it does in setCommentAdapter.
            setCommentNumber(holder, bean.getNeighborCircleComs() == null ? 0 : bean.getNeighborCircleComs().size());
            holder.mRobSofa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads bean's id when clicked, not when bound.
                    commentAction(bean.getId());
                }
            });
            // Repeats the count and visibility work, and also notifies the listener and sizes the
            // list.
            setCommentAdapter(holder);
        }
    }

    /**
     * With a count of 3 the label reads "评论3", the empty layout is hidden and the list shown; with
     * 0 the label is just "评论" and the reverse holds.
     */
    private void setCommentNumber(CommentViewHolder holder, int length) {
        if (length == 0) {
            holder.commentNumTv.setText("评论");
            commentHolder.noCommentLayout.setVisibility(View.VISIBLE);
            commentHolder.commentLvs.setVisibility(View.GONE);
        } else {
            holder.commentNumTv.setText("评论" + length);
            commentHolder.noCommentLayout.setVisibility(View.GONE);
            commentHolder.commentLvs.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A null list and an empty list both take the else branch, so the listener receives 0 in
     * either case.
     */
    private void setCommentAdapter(CommentViewHolder holder) {
        List<NeighborCircleCom> neighborCircleComList = bean.getNeighborCircleComs();
        if (neighborCircleComList != null && neighborCircleComList.size() > 0) {
            holder.noCommentLayout.setVisibility(View.GONE);
            holder.commentLvs.setVisibility(View.VISIBLE);
            setCommentNumber(holder,neighborCircleComList.size());
            // The listener is optional and only hears counts from binds that happen after
            // setOnCommentListener.
            if(onCommentListener!=null){
                onCommentListener.OnCommentNum(neighborCircleComList.size());
            }

            setListViewHeightBasedOnChildren(holder.commentLvs);
        } else {
            holder.noCommentLayout.setVisibility(View.VISIBLE);
            holder.commentLvs.setVisibility(View.GONE);
            setCommentNumber(holder, 0);
            if(onCommentListener!=null){
                onCommentListener.OnCommentNum(0);
            }
        }
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height. For
     * example, three items of 100px with a 2px divider give 300 + 2 * 2 = 304px.
     */
    private void setListViewHeightBasedOnChildren(NoScrollListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // Always a single row; all comments live in the inner list.
        return 1;
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        NoScrollListView commentLvs;
        TextView commentNumTv;
        LinearLayout noCommentLayout;
        View mRobSofa;
        FrameLayout mCommentContent;

        public CommentViewHolder(View itemView) {
            super(itemView);
            commentLvs = (NoScrollListView) itemView.findViewById(R.id.nlv_comment_list);
            commentNumTv = (TextView) itemView.findViewById(R.id.commentNumTv);
            noCommentLayout = (LinearLayout) itemView.findViewById(R.id.noCommentLayout);
            mRobSofa = itemView.findViewById(R.id.tv_robsofa);
            mCommentContent = (FrameLayout) itemView.findViewById(R.id.fl_comment_content);
            commentLvs.setFocusableInTouchMode(false);
            commentLvs.requestFocus();
        }
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    /**
     * Only OnCommentNum is called from this class.
     */
    public interface OnCommentListener {
        // 赞
        void OnFlowerNum(int flowNum);
        // 评论
        void OnCommentNum(int commNum);
    }

    private void deleteDynamic(NeighborCircleBean bean) {

    }

    /**
     * 评论
     */
    public void commentAction(String neighborCircleId) {
    }

    public void replayCommentAction(String dynamicId, String commentId, String commentName, String userName) {
    }

    /**
     * Opens the detail page for bean's wkId through the PageJumplUtil instance bound to activity.
     */
    private void toUserDetailActivity(NeighborCircleBean bean) {
        PageJumplUtil.getInstance(activity).toUserDetailActivity(bean.getWkId());
    }
}
