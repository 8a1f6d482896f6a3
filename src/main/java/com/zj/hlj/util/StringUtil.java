/*
 * Small string helpers: an emptiness check that treats null as empty, a numeric check, and copying
 * plain text to the system clipboard.
 */
package com.zj.hlj.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null 或长度为0
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 能读作数字（如金额）
	 */
	public static boolean isAmount(String text) {
		try {
			// Anything Double.parseDouble accepts passes, including "1e3", "NaN", "Infinity" or a
			// leading sign. A null text throws NullPointerException rather than returning false.
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 复制到剪贴板
	 */
	public static void copy(String content, Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText("text", content));
	}
}
