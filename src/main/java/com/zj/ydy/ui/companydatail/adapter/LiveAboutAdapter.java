/*
 * Shows a list of LiveAboutItemBean entries as RecyclerView rows inflated from live_about_item.
 * Each row gets a cover image loaded through the shared ImageLoader, the title, the creator name
 * and company, the start date as yyyy-MM-dd, and a status label chosen from the live-status code.
 * The adapter keeps the caller's list by reference, so the row count and the bound data always
 * come from what that list holds when RecyclerView asks.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.live.about.LiveAboutItemBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LiveAboutAdapter extends RecyclerView.Adapter<LiveAboutAdapter.AboutViewHolder> {


    /**
     * Caller's list, read directly by both getItemCount and onBindViewHolder; positions index
     * straight into it.
     */
    private List<LiveAboutItemBean> mList;
    private Context mContext;

    public LiveAboutAdapter(List<LiveAboutItemBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public AboutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_about_item, null);
        return new AboutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AboutViewHolder holder, int position) {
        // Binding reads only the bean at this position; the holder's views were looked up once in
        // its constructor.
        LiveAboutItemBean bean = mList.get(position);
        ImageLoader.getInstance().displayImage(bean.getTopicImg(),holder.mCoverIv);
        holder.mTitleTv.setText(bean.getTitle());
        holder.mNameTv.setText(bean.getCreaterName());
        holder.mCompanyTv.setText(bean.getCreaterCompanyName());
        // startAt is taken as epoch milliseconds by Date(long) and formatted in the default locale
        // and time zone, so a value of 0 reads 1970-01-01 only where the zone is UTC.
        Date date = new Date(bean.getStartAt());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        holder.mTimeTv.setText(sdf.format(date));
        // Codes 0, 1 and 2 each map to their own fixed label, and any other code sets no status
        // text in this method.
        if (bean.getLiveStatus() == 0) {
            holder.mStatusTv.setText("即将直播");
        } else if (bean.getLiveStatus() == 1) {
            holder.mStatusTv.setText("正在直播");
        } else if (bean.getLiveStatus() == 2) {
            holder.mStatusTv.setText("直播回顾");
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class AboutViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoverIv;
        TextView mTitleTv;
        TextView mStatusTv;
        FrameLayout mFrameLayout;
        SelectableRoundedImageView mImageView;
        TextView mNameTv;
        TextView mTimeTv;
        TextView mCompanyTv;

        public AboutViewHolder(View itemView) {
            super(itemView);
            // Each lookup happens once per holder, so later binds only set content and never
            // search the view tree again.
            mCoverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
            mTitleTv = (TextView) itemView.findViewById(R.id.title_tv);
            mStatusTv = (TextView) itemView.findViewById(R.id.status_tv);
            mFrameLayout = (FrameLayout) itemView.findViewById(R.id.frameLayout);
            mImageView = (SelectableRoundedImageView) itemView.findViewById(R.id.imageView);
            mNameTv = (TextView) itemView.findViewById(R.id.name_tv);
            mTimeTv = (TextView) itemView.findViewById(R.id.time_tv);
            mCompanyTv = (TextView) itemView.findViewById(R.id.company_tv);
        }
    }
}
