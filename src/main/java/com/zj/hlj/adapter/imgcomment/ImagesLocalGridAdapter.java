package com.zj.hlj.adapter.imgcomment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 朋友圈本地图片（未发送成功的动态）的adapter
 */
public class ImagesLocalGridAdapter extends BaseAdapter {
	private String[] files;
	private Context mContext;
	private int width;

	public ImagesLocalGridAdapter(String[] objects, int width, Context context) {
		files = objects;
		mContext = context;
		this.width = width;
	}

	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A zero or negative width leaves the layout params untouched, which is why
		// ImagesFaceGridAdapter passes -1.
		if (width > 0) {
			imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
		}
		display(files[position], imageView);
		return imageView;
	}

	protected void display(String file, ImageView imageView) {
		ImageLoader.getInstance().displayImage("file://" + file, imageView);
	}
}
