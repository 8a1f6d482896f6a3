/*
 * Adapter for the viewer history of a live session. Each row shows an avatar, a "name | position"
 * line, the company and the last visit time. Rows are built with the standard
 * convertView/ViewHolder pattern: views are looked up once, stored as the tag, and reused when
 * Android recycles the row.
 */
package com.zj.ydy.ui.companydatail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;
import com.zj.ydy.ui.companydatail.bean.live.BrowseVerticalListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 直播浏览记录：头像、姓名 | 职位、公司、最后浏览时间
 */
public class BrowseVerticalListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The empty list is replaced by the constructor argument. The adapter therefore reads the
     * caller's list directly, and getCount would throw if null were passed.
     */
    private List<BrowseVerticalListBean> mList = new ArrayList<>();

    public BrowseVerticalListAdapter(Context context, List<BrowseVerticalListBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BrowseVerticalListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a fresh row. Otherwise the holder saved in the tag is reused,
        // which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.browse_vertical_list_item_layout, null);
            holder.face_iv = (SelectableRoundedImageView) convertView.findViewById(R.id.face_iv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrowseVerticalListBean bean = mList.get(position);
        // The thumbnail goes through UrlUtil to build the display URL, and the avatar options
        // shape the image to face_iv.
        ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(context, bean.getReviewerThumbnail()), holder.face_iv,
                RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.face_iv));
        // Examples: name "N" with position "P" gives "N | P"; name only gives "N"; position only
        // gives " | P"; neither gives "".
        String namePosition = TextUtils.isEmpty(bean.getReviewerName()) ? "" : bean.getReviewerName();
        if (!TextUtils.isEmpty(bean.getReviewerPosition())) {
            namePosition += " | " + bean.getReviewerPosition();
        }
        holder.name_tv.setText(namePosition);
        holder.company_tv.setText(TextUtils.isEmpty(bean.getReviewerCompanyName()) ? "" : bean.getReviewerCompanyName());
        // The value is treated as epoch milliseconds and printed in the device time zone. For
        // example, 0 shows as 1970-01-01 00:00 on a UTC device. A new formatter is built for each
        // row.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        holder.time_tv.setText(sdf.format(new Date(bean.getReviewerLastVisted())));
        return convertView;
    }

    public class ViewHolder {
        SelectableRoundedImageView face_iv;
        TextView name_tv;
        TextView company_tv;
        TextView time_tv;
    }
}
