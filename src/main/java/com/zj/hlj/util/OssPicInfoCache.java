/*
 * Keeps image width and height per URL in memory. Callers check getInfoCache first. On a miss,
 * getInfoByService reads only the image header on a new thread and stores the size. It then posts
 * onSuccess to the main thread, where the caller can read the now-cached entry.
 */
package com.zj.hlj.util;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zj.hlj.bean.OssImageInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络图片宽高缓存：没有缓存时只读图片头取得宽高，成功后在主线程回调
 */
public class OssPicInfoCache {
	private static OssPicInfoCache instance;
	/**
	 * Written from background threads and read from the UI, so all access goes through the
	 * synchronized get and put.
	 */
	private Map<String, OssImageInfo> cache = new HashMap<String, OssImageInfo>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface CallBack {
		void onSuccess();
	}

	public static synchronized OssPicInfoCache getInstance() {
		if (instance == null) {
			instance = new OssPicInfoCache();
		}
		return instance;
	}

	public synchronized OssImageInfo getInfoCache(String url) {
		return cache.get(url);
	}

	private synchronized void putInfoCache(String url, OssImageInfo info) {
		cache.put(url, info);
	}

	/**
	 * 取不到宽高时不回调
	 */
	public void getInfoByService(final String url, final CallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decoding bounds only fills in outWidth and outHeight, without allocating
					// pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(in, null, options);
					in.close();
					// A stream that is not a readable image leaves these non-positive, so nothing
					// is cached and no callback runs.
					if (options.outWidth > 0 && options.outHeight > 0) {
						OssImageInfo info = new OssImageInfo();
						info.setWidth(options.outWidth);
						info.setHeight(options.outHeight);
						putInfoCache(url, info);
						handler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess();
							}
						});
					}
				} catch (Exception e) {
					// Network and stream errors are swallowed, so callBack never runs on failure.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
