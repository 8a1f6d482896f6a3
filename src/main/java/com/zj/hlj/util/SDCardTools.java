/*
 * Reports whether external storage is currently mounted with read/write access.
 */
package com.zj.hlj.util;

import android.os.Environment;

/**
 * SD卡状态
 */
public class SDCardTools {

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
