/*
 * Maps text codes to expression drawables and turns codes found in text into inline images. The
 * static block fills emoticons once. addSmiles then runs every pattern over a Spannable and covers
 * each match with an ImageSpan, leaving the code text in place. getSmiledText and SmallSmileUtils
 * differ only in the image size they pass. containsKey tells whether a string is exactly one code.
 */
package com.zj.hlj.hx.chatuidemo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.zj.ydy.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字代码与表情图片的对应。字段名与表情图片同名（ee_1 ~ ee_35），表情面板通过反射按名取代码，混淆时不要混淆本类
 */
public class SmileUtils {
	public static final String ee_1 = "[e1]";
	public static final String ee_2 = "[e2]";
	public static final String ee_3 = "[e3]";
	public static final String ee_4 = "[e4]";
	public static final String ee_5 = "[e5]";
	public static final String ee_6 = "[e6]";
	public static final String ee_7 = "[e7]";
	public static final String ee_8 = "[e8]";
	public static final String ee_9 = "[e9]";
	public static final String ee_10 = "[e10]";
	public static final String ee_11 = "[e11]";
	public static final String ee_12 = "[e12]";
	public static final String ee_13 = "[e13]";
	public static final String ee_14 = "[e14]";
	public static final String ee_15 = "[e15]";
	public static final String ee_16 = "[e16]";
	public static final String ee_17 = "[e17]";
	public static final String ee_18 = "[e18]";
	public static final String ee_19 = "[e19]";
	public static final String ee_20 = "[e20]";
	public static final String ee_21 = "[e21]";
	public static final String ee_22 = "[e22]";
	public static final String ee_23 = "[e23]";
	public static final String ee_24 = "[e24]";
	public static final String ee_25 = "[e25]";
	public static final String ee_26 = "[e26]";
	public static final String ee_27 = "[e27]";
	public static final String ee_28 = "[e28]";
	public static final String ee_29 = "[e29]";
	public static final String ee_30 = "[e30]";
	public static final String ee_31 = "[e31]";
	public static final String ee_32 = "[e32]";
	public static final String ee_33 = "[e33]";
	public static final String ee_34 = "[e34]";
	public static final String ee_35 = "[(|)]";

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/**
	 * 代码的正则 -> 表情图片
	 */
	static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();

	static {
		// Runs once when the class loads, so every pattern is in the map before any method reads
		// it. A new expression needs a constant, a drawable of the same name and a line here.
		addPattern(ee_1, R.drawable.ee_1);
		addPattern(ee_2, R.drawable.ee_2);
		addPattern(ee_3, R.drawable.ee_3);
		addPattern(ee_4, R.drawable.ee_4);
		addPattern(ee_5, R.drawable.ee_5);
		addPattern(ee_6, R.drawable.ee_6);
		addPattern(ee_7, R.drawable.ee_7);
		addPattern(ee_8, R.drawable.ee_8);
		addPattern(ee_9, R.drawable.ee_9);
		addPattern(ee_10, R.drawable.ee_10);
		addPattern(ee_11, R.drawable.ee_11);
		addPattern(ee_12, R.drawable.ee_12);
		addPattern(ee_13, R.drawable.ee_13);
		addPattern(ee_14, R.drawable.ee_14);
		addPattern(ee_15, R.drawable.ee_15);
		addPattern(ee_16, R.drawable.ee_16);
		addPattern(ee_17, R.drawable.ee_17);
		addPattern(ee_18, R.drawable.ee_18);
		addPattern(ee_19, R.drawable.ee_19);
		addPattern(ee_20, R.drawable.ee_20);
		addPattern(ee_21, R.drawable.ee_21);
		addPattern(ee_22, R.drawable.ee_22);
		addPattern(ee_23, R.drawable.ee_23);
		addPattern(ee_24, R.drawable.ee_24);
		addPattern(ee_25, R.drawable.ee_25);
		addPattern(ee_26, R.drawable.ee_26);
		addPattern(ee_27, R.drawable.ee_27);
		addPattern(ee_28, R.drawable.ee_28);
		addPattern(ee_29, R.drawable.ee_29);
		addPattern(ee_30, R.drawable.ee_30);
		addPattern(ee_31, R.drawable.ee_31);
		addPattern(ee_32, R.drawable.ee_32);
		addPattern(ee_33, R.drawable.ee_33);
		addPattern(ee_34, R.drawable.ee_34);
		addPattern(ee_35, R.drawable.ee_35);
	}

	private static void addPattern(String smile, int resource) {
		// Pattern.quote makes every character literal, so the brackets, parentheses and bar in a
		// code match themselves rather than acting as regex syntax. Since each code ends with its
		// closing bracket, "[e10]" matches only ee_10's pattern and not ee_1's.
		emoticons.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	/**
	 * 把文字中的表情代码替换成表情图片
	 *
	 * @param size 图片边长，0 为原图大小
	 * @return 是否有替换
	 */
	static boolean addSmiles(Context context, Spannable spannable, int size) {
		boolean hasChanges = false;
		// HashMap iteration order is unspecified, so patterns are tried in no fixed order. The
		// result is the same because no code's text occurs inside another code.
		for (Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			Matcher matcher = entry.getKey().matcher(spannable);
			// find() moves past each match, so every occurrence gets its own span. Example:
			// "hi[e1][e1]" gets spans over 2–6 and 6–10.
			while (matcher.find()) {
				hasChanges = true;
				ImageSpan span;
				// A positive size scales the drawable to a square of that side. Zero or less uses
				// the resource constructor and the drawable's own size.
				if (size > 0) {
					Drawable drawable = context.getResources().getDrawable(entry.getValue());
					drawable.setBounds(0, 0, size, size);
					span = new ImageSpan(drawable);
				} else {
					span = new ImageSpan(context, entry.getValue());
				}
				// The span covers the code's characters, so the text still holds the code while
				// the image is drawn. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
				// outside the span.
				spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// True when at least one code was found and replaced.
		return hasChanges;
	}

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable, 0);
		return spannable;
	}

	public static boolean containsKey(String key) {
		for (Pattern pattern : emoticons.keySet()) {
			// matches() needs the whole key to be one code: "[e1]" gives true, while "[e1] " and
			// "x[e1]" give false.
			if (pattern.matcher(key).matches()) {
				return true;
			}
		}
		return false;
	}
}
