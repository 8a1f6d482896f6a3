/*
 * Stores strings as UTF-8 files in an ACache folder inside the app cache directory, one file per
 * key. get() hands out one shared instance and rebuilds it only when the context yields a
 * different cache directory. put overwrites, getAsString reads back and remove deletes.
 */
package com.zj.hlj.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 简单的文件缓存：每个key一个文件，放在应用缓存目录的 ACache 下
 */
public class ACache {
	private static ACache instance;
	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public static synchronized ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		if (instance == null || !instance.cacheDir.equals(dir)) {
			instance = new ACache(dir);
		}
		return instance;
	}

	private File getFile(String key) {
		// The file name is the key's hashCode in decimal, such as "-1234", so the key text itself
		// is never written to disk.
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	public void put(String key, String value) {
		try {
			FileOutputStream out = new FileOutputStream(getFile(key));
			out.write(value.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 没有缓存时返回 null
	 */
	public String getAsString(String key) {
		File file = getFile(key);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			// read() may return fewer bytes than asked, so this loops until the buffer is full or
			// the stream ends; if it ends early, only the bytes read are decoded.
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			return new String(data, 0, read, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean remove(String key) {
		// Returns false when the key has no file.
		return getFile(key).delete();
	}
}
