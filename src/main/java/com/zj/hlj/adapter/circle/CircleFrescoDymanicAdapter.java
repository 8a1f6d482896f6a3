/*
 * Shows post images as square cells, one per path or URL string in the array, each in a
 * SimpleDraweeView. getView inflates dynamic_img_item only when no recycled cell is offered, sizes
 * it to width by width, and stores the image view in the tag so reused cells skip findViewById. A
 * string naming an existing local file is loaded through FrescoUtil as a file. Anything else,
 * including null, is first turned into a display URL by UrlUtil.getImageDisplayUrl and then loaded
 * as a network image.
 */
package com.zj.hlj.adapter.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zj.hlj.util.FrescoUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import java.io.File;

/**
 * 朋友圈动态图片（Fresco）的adapter，本地文件直接显示，否则按网络图片显示
 */
public class CircleFrescoDymanicAdapter extends BaseAdapter {
    private String[] files;
    private Context mContext;
    /**
     * Side length in pixels of every cell, applied both to the image and to the cell that holds
     * it.
     */
    private int width;

    public CircleFrescoDymanicAdapter(String[] objects, int width, Context context) {
        files = objects;
        mContext = context;
        this.width = width;
    }

    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public String getItem(int position) {
        return files[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView imageView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_img_item, parent, false);
            imageView = (SimpleDraweeView) convertView.findViewById(R.id.pic1View);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            convertView.setTag(imageView);
        } else {
            imageView = (SimpleDraweeView) convertView.getTag();
        }
        String url = getItem(position);
        // A null entry skips the file check and goes to the network branch with a null URL.
        if (url != null && new File(url).exists()) {
            FrescoUtil.setDefaultFileImageUrl(imageView, url);
        } else {
            FrescoUtil.setDefaultHttpImageUrl(imageView, UrlUtil.getImageDisplayUrl(mContext, url));
        }
        return convertView;
    }
}
