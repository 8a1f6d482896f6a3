/*
 * Resolves a gallery Uri to a file path. A file Uri gives its path directly; any other Uri is
 * queried for the media DATA column.
 */
package com.zj.hlj.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 把相册返回的 content:// Uri 转成文件路径；file:// 直接取路径，查不到时返回 null
 */
public class ContentUriToFileUriUtil {

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// Null is returned when the provider has no DATA column or no rows.
			if (index >= 0 && cursor.moveToFirst()) {
				path = cursor.getString(index);
			}
			// The cursor is closed whether or not a row was found.
			cursor.close();
		}
		return path;
	}
}
