/*
 * Wraps an LruCache to give bounded key-value caching with least-recently-used eviction; the
 * no-argument constructor allows 20 entries, since LruCache counts each entry as one.
 */
package com.ralravik.vutube.util.lazydownloader;

import android.support.v4.util.LruCache;

public class GenericCache<KEY, VALUE> {

	private static final int CACHED_MAP_LIMIT = 20;
	private LruCache<KEY, VALUE> cache;

	public GenericCache() {
		this(CACHED_MAP_LIMIT);
	}
	
	public GenericCache(int cachedMapLimit) {
		cache = new LruCache<KEY, VALUE>(cachedMapLimit);
	}

	public VALUE get(KEY key) {
		return cache.get(key);
	}

	/**
	 * Returns the value previously stored under the key, or null.
	 */
	public VALUE put(KEY key, VALUE value) {
		return cache.put(key, value);
	}

	public VALUE remove(KEY key) {
		return cache.remove(key);
	}
	
	public void evictAll() {
		cache.evictAll();
	}

}
