package com.zj.hlj.adapter.imgcomment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.ydy.R;

/**
 * 朋友圈点赞人头像的adapter
 */
public class ImagesFaceGridAdapter extends BaseAdapter {
	private String[] files;
	private Context mContext;
	private int width;

	public ImagesFaceGridAdapter(String[] objects, Context context) {
		files = objects;
		mContext = context;
		this.width = -1;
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
		if (width > 0) {
			imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
		}
		imageView.setImageResource(R.drawable.person_face_img);
		ImageLoader.getInstance().displayImage(files[position], imageView);
		return imageView;
	}
}
