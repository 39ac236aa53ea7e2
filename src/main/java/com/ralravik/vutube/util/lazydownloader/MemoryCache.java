package com.ralravik.vutube.util.lazydownloader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmaps are held through SoftReferences. The map is in access order, so iteration starts at the
 * least recently used entry. size tracks the bytes of bitmaps still reachable when they were
 * counted. get, put and clear hold the cache's lock, so downloader threads may share it.
 */
public class MemoryCache {
    private static final String TAG = "MemoryCache";

	private Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(10, 1.5f,
			true));
	private long size = 0; // current allocated size
	private long limit = 20971520; // max memory in bytes

	public MemoryCache() {
		// Overrides the field default with a quarter of max heap. For example, a 256 MB heap gives
		// a 64 MB limit.
		this.setLimit(Runtime.getRuntime().maxMemory() / 4); // use 25% of available heap size
	}

	public void setLimit(long new_limit) {
		limit = new_limit;
	}

	public synchronized Bitmap get(String id) {
		try {
			if (!cache.containsKey(id)) {
				return null;
			}

			// NullPointerException sometimes happen here
			SoftReference<Bitmap> bitmapReference = cache.get(id);
			if (bitmapReference != null) {
				Bitmap bitmap = bitmapReference.get();
				if (bitmap != null) {
					return bitmap;
				} else {
					// The entry's bitmap was collected, so the stale key is dropped.
					cache.remove(id);
				}
			}
			return null;

		} catch (NullPointerException ex) {
			return null;
		}
	}

	public synchronized void put(String id, Bitmap bitmap) {
		try {
			if (cache.containsKey(id)) {
				// The replaced bitmap's bytes are subtracted first, so re-putting an id does not
				// count it twice.
				size -= getSizeInBytes(cache.get(id));
			}

			cache.put(id, new SoftReference<Bitmap>(bitmap));
			size += getSizeInBytes(bitmap);
			checkSize();
		} catch (Throwable th) {
		}
	}

	private void checkSize() {
		if (size > limit) {
			// Bitmaps collected under memory pressure were counted when put but hold no memory now,
			// so what is still held is counted again.
			size = 0;
			for (SoftReference<Bitmap> reference : cache.values()) {
				size += getSizeInBytes(reference);
			}
		}
		// Evicts from the least recently used end until size is at or below limit.
		if (size > limit) {
			Iterator<Map.Entry<String, SoftReference<Bitmap>>> iter = cache.entrySet().iterator(); // least recently accessed item will be the first one iterated
			while (iter.hasNext()) {
				try {
					Map.Entry<String, SoftReference<Bitmap>> entry = iter.next();
					final long entrySize = getSizeInBytes(entry.getValue());
					entry.getValue().clear();
					iter.remove();
					size -= entrySize;
					if (size <= limit) {
						break;
					}
				} catch (ConcurrentModificationException ex) {
					clear();
					break;
				} catch (Exception ex) {
				}
			}
		}
	}

	public synchronized void clear() {
		try {
			cache.clear();
			size = 0;
		} catch (NullPointerException ex) {
			// NullPointerException sometimes happen here
		}
	}

	long getSizeInBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return 0;
		}
		// Bytes per row times height. For example, a 100x100 ARGB_8888 bitmap gives 400 * 100 =
		// 40000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	long getSizeInBytes(SoftReference<Bitmap> bitmapReference) {
		Bitmap bitmap = bitmapReference != null ? bitmapReference.get() : null;
		return getSizeInBytes(bitmap);
	}

}
