/*
 * Adapts a list of avatar path strings to has_clicker_head_item_layout cells. Each path is passed
 * through UrlUtil.getImageDisplayUrl to get a display URL. Universal Image Loader then loads it
 * with the avatar options from RoundedBitmapDisplayerUtil.
 */
package com.zj.ydy.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.hlj.util.RoundedBitmapDisplayerUtil;
import com.zj.hlj.util.UrlUtil;
import com.zj.ydy.R;

import java.util.List;

/**
 * 点击过关键字的用户头像，横向排列
 */
public class HasClickerHeadAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Each element is an image path, not a user record. getItem returns the raw string.
	 */
	private List<String> list;

	public HasClickerHeadAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when one is given. There is no holder, so face_iv is looked up
		// again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.has_clicker_head_item_layout, null);
		}
		ImageView face_iv = (ImageView) convertView.findViewById(R.id.face_iv);
		// displayImage is issued on every bind, so a recycled cell gets the avatar for its new
		// position.
		ImageLoader.getInstance().displayImage(UrlUtil.getImageDisplayUrl(mContext, getItem(position)), face_iv,
				RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(mContext, face_iv));
		return convertView;
	}
}
