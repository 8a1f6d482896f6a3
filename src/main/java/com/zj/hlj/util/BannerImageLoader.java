/*
 * Loads each banner image with Glide, passing the path object straight to load so Glide decides
 * how to fetch it.
 */
package com.zj.hlj.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载（Glide）
 */
public class BannerImageLoader extends ImageLoader {

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		Glide.with(context).load(path).into(imageView);
	}
}
