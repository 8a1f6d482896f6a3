/*
 * Builds Universal Image Loader DisplayImageOptions for avatars, logos, group icons and list
 * images, plus helpers that round bitmap corners. Most getters call getListOptions with a
 * different placeholder drawable. The same placeholder is used for loading, empty URI and failure,
 * with memory and disk caching on. The circle and insure variants instead decode a placeholder,
 * round it to the ImageView's current size, and add a rounding displayer.
 */
package com.zj.hlj.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.base.android.utils.imageutil.OldRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.zj.hlj.data.R;

public class RoundedBitmapDisplayerUtil {
	/**
	 * Corner radius in pixels, public and mutable. Changing it affects later roundCorners calls
	 * and the placeholders and displayer of the circle options.
	 */
	public static int roundPixels = 5;
	public static Bitmap roundCorners(Bitmap bitmap, ImageViewAware imageAware) {
		Bitmap newBitmap = OldRoundedBitmapDisplayer.roundCorners(bitmap, imageAware, roundPixels);
		return newBitmap;

	}

	/**
	 * 用户头像配置
	 * @param context
	 * @param imageView
	 * @return
	 */
	public static DisplayImageOptions getAvatarDisplayImageOptions(Context context, ImageView imageView) {
		// The context and imageView are not used; the result depends only on the drawable.
		return getListOptions(R.drawable.person_face_img);
	}

	/**
	 * 商户Logo配置
	 */
	public static DisplayImageOptions getLogoImageOptions() {
		return getListOptions(R.drawable.default_logo_icon);
	}
	/**
	 * 群头像配置
	 */
	public static DisplayImageOptions getGroupPersonImageOptions() {
		return getListOptions(R.drawable.group_person_defult);
	}

	public static DisplayImageOptions getFaceDisplayImageOptions(){
		return getListOptions(R.drawable.person_face_img);
	}



	/**
	 * 显示圆形图片配置
	 */
	public static DisplayImageOptions getCircleDisplayImageOptions(Context context, ImageView imageView) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.person_face_img);
		// Uses the view's width, height and scale type at the moment of the call, so the
		// placeholder is shaped for that size.
		Bitmap bmp = OldRoundedBitmapDisplayer.roundCornersImageView(bitmap, imageView.getWidth(), imageView.getHeight(), imageView.getScaleType(), roundPixels);
		DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new OldRoundedBitmapDisplayer(roundPixels))
				.showImageOnFail(new BitmapDrawable(bmp))
				.showImageOnLoading(new BitmapDrawable(bmp))
				.showImageForEmptyUri(new BitmapDrawable(bmp))
				.build();
		return avatarOptions;
	}

	/**
	 * 圆角图片配置，占位图按控件尺寸预先裁成圆角
	 */
	public static DisplayImageOptions getInsureImageOptions(Context context, ImageView imageView) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo_for_circle);
		Bitmap bmp = OldRoundedBitmapDisplayer.roundCornersImageView(bitmap, imageView.getWidth(), imageView.getHeight(), imageView.getScaleType(), roundPixels);
		DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new OldRoundedBitmapDisplayer(10))
				.showImageOnFail(new BitmapDrawable(bmp))
				.showImageOnLoading(new BitmapDrawable(bmp))
				.showImageForEmptyUri(new BitmapDrawable(bmp))
				.build();
		return avatarOptions;
	}



	public static DisplayImageOptions getDefaultDisplayImageOptions(Context context, ImageView imageView) {
		return getListOptions(R.drawable.empty_photo_for_circle);
	}
	public static DisplayImageOptions getLinkImageOptions(Context context, ImageView imageView) {
		return getListOptions(R.drawable.link_default);
	}
	/**
	 * 群头像配置
	 */
	public static DisplayImageOptions getGroupAvatarDisplayImageOptions(Context context, ImageView imageView) {
		return getListOptions(R.drawable.group_icon);
	}

	/**
	 * 列表图片配置
	 * @return
	 */
	public static DisplayImageOptions getDisplayImageOptions(){
		return getListOptions(R.drawable.empty_photo_for_circle);
	}

	/**
	 * RGB_565 keeps 2 bytes per pixel and no alpha, half the size of ARGB_8888. EXACTLY_STRETCHED
	 * scales the image to fit the target size, stretching it if needed.
	 */
	private static DisplayImageOptions getListOptions(int resId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

		return options;
	}

}
