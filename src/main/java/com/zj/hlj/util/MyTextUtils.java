package com.zj.hlj.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 字符处理
 * 
 */
public class MyTextUtils {
	/**
	 * 拼接改变字色字符
	 * @param pre "参与"
	 * @param count "0"
	 * @param color "#53DCF6"
	 * @return "参与0"
	 */
	public static SpannableStringBuilder spanStr(String pre, int count, String color) {
		// Only the count part is coloured: the span runs from pre.length() to the end, e.g. "参与" +
		// 12 colours "12". Color.parseColor throws on an invalid colour string.
		String str = pre + count;
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(Color.parseColor(color)), pre.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return style;
	}
}
