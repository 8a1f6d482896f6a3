/*
 * Backs a list or grid of project images. Each row loads its URL from picList through the shared
 * Universal Image Loader instance. Tapping an image opens ImagePagerActivity with the whole URL
 * list and the tapped index, so the pager starts at that picture and can swipe through the rest.
 * picList and mContext come from the caller and are read on every call, so the list must not be
 * null, and edits to it show on the next refresh.
 */
package com.zj.ydy.ui.tender.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.imagebrowse.image.ImagePagerActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.ydy.R;

import java.util.List;

/**
 * 项目介绍、项目要求中的图片，点击查看大图
 */
public class ProjectImageAdapter extends BaseAdapter {
    private List<String> picList;
    private Context mContext;

    public ProjectImageAdapter(List<String> picList, Context context) {
        this.picList = picList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public String getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled row keeps its old view, but the image and click listener are bound again
        // every time, so a reused row never shows or opens the previous position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.project_image_item_layout, null);
        }
        imageView = (ImageView) convertView.findViewById(R.id.iv_project);
        ImageLoader.getInstance().displayImage(getItem(position), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("image_index", position);
                // The array is built from the list when the image is tapped, so the pager gets the
                // URLs as they are at that moment.
                bundle.putStringArray("image_urls", picList.toArray(new String[picList.size()]));
                IntentUtil.startActivity(mContext, ImagePagerActivity.class, bundle);
            }
        });
        return convertView;
    }
}
