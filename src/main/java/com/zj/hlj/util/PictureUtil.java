/*
 * Shrinks images before upload. getSmallBitmap decodes at a power-of-two sample size that brings
 * the image near 480x800, and compressedImage writes that bitmap as JPEG at quality 80 into the
 * app cache. When decoding or writing fails, it returns the original file.
 */
package com.zj.hlj.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩：上传前缩小尺寸并按JPEG压缩
 */
public class PictureUtil {
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * 相册下本应用的图片目录，不存在时创建
	 */
	public static File getAlbumDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ydy");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 按 480x800 以内采样读入图片
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sampleSize = 1;
		// Doubles the sample size while halving once more would still stay at or above a limit.
		// For 2000x3000 it goes 1, 2, 4 and stops because 2000/8=250 and 3000/8=375, which gives a
		// 500x750 bitmap, so the result can still be slightly over 480 wide.
		while (options.outWidth / (sampleSize * 2) >= MAX_WIDTH || options.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 压缩后的图片写到缓存目录，返回新文件；读不出图片时返回原文件
	 */
	public static File compressedImage(Context context, String filePath) {
		Bitmap bitmap = getSmallBitmap(filePath);
		// decodeFile returns null for a missing or undecodable file, and the caller then gets the
		// source file back unchanged.
		if (bitmap == null) {
			return new File(filePath);
		}
		// The timestamp prefix keeps repeated compressions of the same source from overwriting
		// each other.
		File file = new File(context.getCacheDir(), "small_" + System.currentTimeMillis() + "_" + new File(filePath).getName());
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return new File(filePath);
		}
		return file;
	}
}
