/*
 * Adapter for the row of viewer avatars across the top of a live room. Each item is a single
 * rounded image. Views are recycled through the convertView/ViewHolder pattern, so an image view
 * is looked up only once per created row.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.live.ReviewersBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间顶部的浏览者头像（横向列表）
 */
public class LiveReviewersAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor swaps this empty list for the caller's list. The adapter reads the caller's
     * list directly and needs it to be non-null.
     */
    private List<ReviewersBean> mList = new ArrayList<>();

    public LiveReviewersAdapter(Context context, List<ReviewersBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ReviewersBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new rows are inflated. Recycled rows reuse the holder stored in their tag and just
        // receive a new image.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.live_reviewers_item_layout, null);
            holder.face_iv = (SelectableRoundedImageView) convertView.findViewById(R.id.face_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is reloaded on every bind so a recycled view does not keep the previous
        // viewer's face. UrlUtil turns the stored thumbnail value into the display URL.
        ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context, mList.get(position).getReviewerThumbnail()), holder.face_iv,
                RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.face_iv));
        return convertView;
    }

    public class ViewHolder {
        SelectableRoundedImageView face_iv;
    }
}
