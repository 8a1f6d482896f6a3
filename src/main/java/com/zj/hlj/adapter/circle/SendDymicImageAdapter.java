/*
 * Feeds a grid of local image paths chosen for a new post, plus one trailing cell that shows an
 * add icon. Path cells load the file through Universal Image Loader with rounded display options.
 * Tapping a path cell opens ImagePagerActivity with all paths and its index, and its delete mark
 * removes that path from the shared list and redraws. The add cell hides the mark and makes its
 * image view non-clickable, so the tap is not consumed by the image view.
 */
package com.zj.hlj.adapter.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.imagebrowse.image.ImagePagerActivity;
import com.zj.hlj.util.IntentUtil;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.ydy.R;

import java.io.File;
import java.util.List;

@SuppressLint("NewApi")
public class SendDymicImageAdapter extends BaseAdapter {
    private List<String> videoFileList;
    private LayoutInflater inflater;
    private Context mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Point mPoint = new Point(0, 0);// 用来封装ImageView的宽和高的对象


    public SendDymicImageAdapter(Context context, List<String> picList) {
        this.videoFileList = picList;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        // One extra cell for the add icon: with 2 paths there are 3 cells, and position 2 is the
        // add cell.
        return videoFileList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_dymic_image_adapter, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.dymic_image);
            holder.deleteMark = (ImageView) convertView.findViewById(R.id.delete_markView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position equal to the list size marks the trailing add cell; with an empty list the only
        // cell, position 0, takes this branch.
        if (videoFileList.size() == 0 || position == videoFileList.size()) {
            holder.deleteMark.setVisibility(View.GONE);
            String drawable = "drawable://" + R.drawable.icon_addpic_focused;
            imageLoader.displayImage(drawable, holder.imageView, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
            holder.imageView.setClickable(false);
            holder.deleteMark.setVisibility(View.GONE);
        } else {
            // Clears the recycled cell's previous bitmap so it does not show a stale image while
            // the new one loads.
            holder.imageView.setImageBitmap(null);
            holder.deleteMark.setVisibility(View.VISIBLE);
            holder.imageView.setClickable(true);
            String image = videoFileList.get(position);
            Uri uri = Uri.fromFile(new File(image));
            String path = uri.getScheme() + "://" + uri.getPath();
            System.out.println("path:" + path);
            imageLoader.displayImage(path, holder.imageView, RoundedBitmapDisplayerUtil.getDisplayImageOptions());
            holder.imageView.setTag("" + position);
            // The array is built from the list at click time, so it reflects any deletions made
            // since binding.
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("image_index", position);
                    String[] strArr = new String[videoFileList.size()];
                    bundle.putStringArray("image_urls", videoFileList.toArray(strArr));
                    IntentUtil.startActivity(mContext, ImagePagerActivity.class, bundle);
                }
            });
            holder.deleteMark.setTag("" + position);
            holder.deleteMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time. notifyDataSetChanged rebinds
                    // every cell, so later cells pick up their new positions: deleting position 0
                    // of [a, b] leaves b at 0 and the add cell at 1.
                    videoFileList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView video_text;
        ImageView deleteMark;

    }
}
