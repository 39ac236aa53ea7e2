package com.ralravik.vutube.util.lazydownloader;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

/**
 * Loaded thumbnails kept in memory by url, the least recently used dropped first once their
 * bytes pass a share of the heap.
 */
public class ImageMemoryCache {

	private LruCache<String, BitmapDrawable> memoryCache;

	public static class ImageCacheParams {
		public int memCacheSize = 4 * 1024 * 1024;

		/**
		 * The share of the heap for the cache, e.g. 0.15f gives 15% of Runtime.maxMemory().
		 */
		public void setMemCacheSizePercent(float percent) {
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory());
		}
	}

	public ImageMemoryCache(ImageCacheParams params) {
		memoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				return value.getBitmap().getByteCount();
			}
		};
	}

	public String getCacheKey(String url, ImageView imageView) {
		return url;
	}

	public BitmapDrawable getBitmapFromMemCache(String key) {
		return memoryCache.get(key);
	}

	public void addBitmapToCache(ImageLoader.PhotoToLoad photoToLoad, BitmapDrawable drawable) {
		memoryCache.put(getCacheKey(photoToLoad.url, photoToLoad.imageView), drawable);
	}

	public void clearCache() {
		memoryCache.evictAll();
	}
}
