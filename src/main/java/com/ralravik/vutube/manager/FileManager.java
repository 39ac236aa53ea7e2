package com.ralravik.vutube.manager;

import com.ralravik.vutube.util.lazydownloader.ImageLoader;

public class FileManager {
	/**
	 * Empties the memory and file caches of the thumbnails ImageLoader loaded. The lists of the
	 * main screen create the loader, so it exists by the time the screen closes.
	 */
	public static void deleteFileCache() {
		ImageLoader.getInstance(null).clearCache();
	}
}
