/*
 * Puts the given text on the system clipboard as a plain-text clip labelled "text", replacing what
 * was there before.
 */
package com.zj.hlj.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制文字到剪贴板
 */
public class ClipboardManagerUtil {

	public static void copy(String content, Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText("text", content));
	}
}
