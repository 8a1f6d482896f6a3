/*
 * Shared in-memory bitmap cache for Volley's ImageLoader, keyed by URL, that evicts least recently
 * used bitmaps once their total byte size passes an eighth of the VM's maximum heap.
 */
package com.zj.hlj.hx.chatuidemo;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片加载的内存缓存（LRU），全应用共用一个
 */
public class LruImageCache implements ImageLoader.ImageCache {

	private static LruImageCache lruImageCache;
	private LruCache<String, Bitmap> mMemoryCache;

	private LruImageCache() {
		// 最多占用可用内存的 1/8
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counting in bytes matches the byte-based limit: a 100x100 ARGB_8888 bitmap has
				// 400 row bytes and counts as 400 x 100 = 40000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static LruImageCache instance() {
		if (lruImageCache == null) {
			lruImageCache = new LruImageCache();
		}
		return lruImageCache;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mMemoryCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mMemoryCache.put(url, bitmap);
	}
}
