/*
 * Renders expression codes in text as images at a fixed side length, reusing the patterns and span
 * logic in SmileUtils.
 */
package com.zj.hlj.hx.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * 小号表情：代码同 SmileUtils，图片按文字大小显示，用于列表里的正文
 */
public class SmallSmileUtils {
	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		// 约等于16sp文字的高度
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		// The side is 20 dp converted to pixels. Example: at density 2.0, each image is 40 px
		// square.
		SmileUtils.addSmiles(context, spannable, size);
		return spannable;
	}

	public static boolean containsKey(String key) {
		return SmileUtils.containsKey(key);
	}
}
