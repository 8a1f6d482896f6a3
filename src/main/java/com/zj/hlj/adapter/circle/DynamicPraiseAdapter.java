/*
 * Shows praise entries in a RecyclerView, with an avatar loaded through FrescoUtil's face loader,
 * plus the name, company and content text. refresh replaces the contents and addData appends, and
 * each change is followed by notifyDataSetChanged. Both methods change the very list passed to the
 * constructor, so the caller's list and this adapter share the same entries.
 */
package com.zj.hlj.adapter.circle;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zj.hlj.util.FrescoUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.topic.bean.TopicPraiseItemBean;

import java.util.List;

/**
 * 动态点赞adapter
 */
public class DynamicPraiseAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<TopicPraiseItemBean> mPraises;


    public DynamicPraiseAdapter(Activity activity, List<TopicPraiseItemBean> praises) {
        this.activity = activity;
        this.mPraises = praises;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PraiseViewHolder(LayoutInflater.from(activity).inflate(R.layout.fragment_praise_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setPraiseView((PraiseViewHolder) holder, position);
    }

    /**
     * getItemCount returns 0 for a null list, so this guard is normally not reached with null.
     */
    private void setPraiseView(PraiseViewHolder holder, int position) {
        if (mPraises != null) {
            TopicPraiseItemBean bean = mPraises.get(position);
            FrescoUtil.setFaceHttpImageUrl(holder.iv_face, bean.getPicUrl());
            holder.tv_name.setText(bean.getName());
            // The company text is shown in the tvAddress view.
            holder.tvAddress.setText(bean.getCompany());
            holder.tv_content.setText(bean.getContent());
            holder.iv_face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * 下拉刷新
     */
    public void refresh(List<TopicPraiseItemBean> data) {
        // The list is cleared before data is checked, so null or empty data leaves an empty list.
        // mPraises must be non-null here.
        mPraises.clear();
        if (data != null && data.size() > 0) {
            mPraises.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 底部加载更多
     */
    public void addData(List<TopicPraiseItemBean> data) {
        // Null or empty data changes nothing and triggers no redraw.
        if (data != null && data.size() > 0) {
            mPraises.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mPraises != null ? mPraises.size() : 0;
    }

    public class PraiseViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_face;
        TextView tv_name;
        TextView tvAddress;
        TextView tv_content;

        public PraiseViewHolder(View itemView) {
            super(itemView);
            iv_face = (SimpleDraweeView) itemView.findViewById(R.id.iv_face);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
