/*
 * Reads the current display metrics to convert dp to pixels, with the same rounding as
 * DensityUtils, and to report the screen width and height in pixels.
 */
package com.zj.hlj.util;

import android.content.Context;

/**
 * 屏幕尺寸与 dp、px 换算
 */
public class DisplayUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
