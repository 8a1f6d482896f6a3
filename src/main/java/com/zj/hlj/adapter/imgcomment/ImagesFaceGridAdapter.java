/*
 * Reuses the local image grid for avatar URLs, with no fixed cell size, because -1 skips the
 * sizing step.
 */
package com.zj.hlj.adapter.imgcomment;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zj.ydy.R;

/**
 * 朋友圈点赞人头像的adapter：网络头像，加载前显示默认头像
 */
public class ImagesFaceGridAdapter extends ImagesLocalGridAdapter {

	public ImagesFaceGridAdapter(String[] objects, Context context) {
		super(objects, -1, context);
	}

	@Override
	protected void display(String file, ImageView imageView) {
		// Resets the cell to the default face first, so a recycled cell shows that face rather
		// than the previous avatar while the new one loads.
		imageView.setImageResource(R.drawable.person_face_img);
		ImageLoader.getInstance().displayImage(file, imageView);
	}
}
