/*
 * Binds rows of the circle message list, where each message either shows a praise icon or carries
 * its own text, next to a preview of the dynamic it belongs to. getView recycles rows through
 * ViewHolder and sets the sender's time, name and avatar. It then looks up the related dynamic by
 * id through CircleDBHelper and previews it as its first picture or its text. A message whose
 * deleteType is 1 skips the lookup and shows a deleted notice instead. The database lookup runs on
 * the calling thread, once for every bound row that is not marked deleted.
 */
package com.zj.hlj.adapter.circle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.utils.other.DateUtil;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.bean.circle.NeighborCircleBean;
import com.zj.hlj.bean.circle.NeighborCircleMsgBean;
import com.zj.hlj.bean.circle.bean.NeighborCircleContent;
import com.zj.hlj.db.circle.CircleDBHelper;
import com.zj.hlj.hx.chatuidemo.utils.SmallSmileUtils;
import com.zj.hlj.imagebrowse.image.ImagePagerActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class CircleMsgAdapter extends ArrayAdapter<NeighborCircleMsgBean> {
    private Context context;
    /**
     * Same list reference given to ArrayAdapter; getView reads rows from it by position.
     */
    private List<NeighborCircleMsgBean> objects;
    private LayoutInflater inflater;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public CircleMsgAdapter(Context context, int textViewResourceId, List<NeighborCircleMsgBean> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position must be below objects.size(); bean is final so the picture click listener can
        // read its dynamic id.
        final NeighborCircleMsgBean bean = objects.get(position);
        ViewHolder holder;
        // A fresh row is inflated and its children looked up once; a recycled row reuses the
        // holder stored in its tag, so every view below is set again on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_msg_item, null);
            holder = new ViewHolder();
            holder.faceIv = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_face);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.praiseIv = (ImageView) convertView.findViewById(R.id.iv_praise);
            holder.dynamicTv = (TextView) convertView.findViewById(R.id.tv_dynamic);
            holder.picIv = (ImageView) convertView.findViewById(R.id.tv_pic);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.dynamicLl = (LinearLayout) convertView.findViewById(R.id.ll_dynamic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getTime is read as epoch milliseconds and shown as a relative time by DateUtil.
        String createTime = DateUtil.getDynamicFormateDateByDate(new Date(bean.getTime()));
        holder.time.setText(createTime);
        holder.nameTv.setText(bean.getUserName());
        // The sender's avatar url goes through UrlUtil before loading, with the avatar display
        // options for this view.
        imageLoader.displayImage(UrlUtil.getImageDisplayUrl(context, bean.getFaceUrl()), holder.faceIv,
                RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.faceIv));
        // deleteType 1 hides the whole preview and the praise icon. contentTv is set visible
        // again, since a recycled row may have hidden it.
        if (bean.getDeleteType() == 1) {
            holder.dynamicTv.setVisibility(View.GONE);
            holder.dynamicLl.setVisibility(View.GONE);
            holder.picIv.setVisibility(View.GONE);
            holder.praiseIv.setVisibility(View.GONE);
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.contentTv.setText("该内容已被删除！");
        } else {
            // Starts as an empty bean, so a SQLException leaves a non-null empty bean rather than
            // null; a lookup that returns null falls to the branch that hides the whole preview.
            NeighborCircleBean cicleBean = new NeighborCircleBean();
            try {
                cicleBean = CircleDBHelper.getInstance(context).getCircleListById(bean.getDynamicId());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (cicleBean != null) {
                // Show the first picture of the dynamic if it has any, otherwise its text
                if (cicleBean.getNeighborCircleContents() != null && cicleBean.getNeighborCircleContents().size() > 0) {
                    holder.dynamicTv.setVisibility(View.GONE);
                    holder.dynamicLl.setVisibility(View.GONE);
                    holder.picIv.setVisibility(View.VISIBLE);
                    // Only the first content's picture is previewed: a dynamic with three pictures
                    // shows the one at index 0.
                    final String imgUrl = UrlUtil.getImageDisplayUrl(context, ((NeighborCircleContent) cicleBean.getNeighborCircleContents().get(0)).getPicUrl());
                    imageLoader.displayImage(imgUrl, holder.picIv,
                            RoundedBitmapDisplayerUtil.getDefaultDisplayImageOptions(context,holder.picIv));
                    // The listener captures imgUrl and opens the image pager at index 0 with a
                    // one-element url array and the dynamic's id.
                    holder.picIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("image_index", 0);
                            String[] urlList = {imgUrl};
                            bundle.putStringArray("image_urls", urlList);
                            bundle.putString("id", bean.getDynamicId());
                            IntentUtil.startActivity(context, ImagePagerActivity.class, bundle);
                        }
                    });
                } else {
                    // Text-only dynamic: the text container is shown and the picture hidden, with
                    // emoticons rendered by SmallSmileUtils.
                    holder.dynamicLl.setVisibility(View.VISIBLE);
                    holder.dynamicTv.setVisibility(View.VISIBLE);
                    holder.picIv.setVisibility(View.GONE);
                    holder.dynamicTv.setText(SmallSmileUtils.getSmiledText(context, cicleBean.getContent()));
                }
            } else {
                // No dynamic was found, so the text and the picture preview are both hidden.
                holder.dynamicTv.setVisibility(View.GONE);
                holder.dynamicLl.setVisibility(View.GONE);
                holder.picIv.setVisibility(View.GONE);
            }
            // Type 0 shows only the praise icon; any other type hides it and shows the message's
            // own text, again with emoticons rendered.
            if (bean.getType() == 0) {
                holder.praiseIv.setVisibility(View.VISIBLE);
                holder.contentTv.setVisibility(View.GONE);
            } else {
                holder.praiseIv.setVisibility(View.GONE);
                holder.contentTv.setVisibility(View.VISIBLE);
                holder.contentTv.setText(SmallSmileUtils.getSmiledText(context, bean.getContent()));
            }
        }

        return convertView;
    }

    /**
     * Cached child views of one message row, stored in the row tag at inflation.
     */
    public static class ViewHolder {
        SelectableRoundedImageView faceIv;
        TextView nameTv;
        TextView contentTv;
        TextView time;
        ImageView praiseIv;
        TextView dynamicTv;
        ImageView picIv;
        LinearLayout dynamicLl;
    }
}
