package com.ralravik.vutube.util.lazydownloader;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Holds two directories: cacheDir (external cache when usable, else internal) and resourceDir
 * (always internal). Entries are named by the URL's hashCode.
 */
public class FileCache {

	@SuppressWarnings("unused")
	private static final String TAG = FileCache.class.getSimpleName();

	private File cacheDir;
	private File resourceDir;
	private Context context;

	private FileCache(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when no cache path could be resolved, so callers must null-check the result.
	 */
	public static FileCache getFileCache(Context context) {
		FileCache cache = new FileCache(context);
		if (!cache.makeDirIfNoExists()) {
			cache = null;
		}
		return cache;
	}

	/**
	 * Returns true once a path is resolved. The results of mkdirs are not consulted, so true does
	 * not prove the directories exist.
	 */
	public boolean makeDirIfNoExists() {
		cacheDir = getDiskCacheDir(context, "_CoupangCache");
		if (cacheDir != null) {
			resourceDir = new File(context.getCacheDir().getPath() + File.separator + "_VutubeLongCache");
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			if (!resourceDir.exists()) {
				resourceDir.mkdirs();
			}
			return true;
		}
		return false;
	}

	public File getFile(String url) {
		// The name is the decimal hashCode and may be negative, e.g. "-1234". URLs with equal
		// hashCode share one file.
		String filename = String.valueOf(url.hashCode());
		return new File(cacheDir, filename);
	}

	public File getResourceFile(String url) {
		String filename = String.valueOf(url.hashCode());
		return new File(resourceDir, filename);
	}

	public void clear() {
		// listFiles gives null when the directory is missing or unreadable. Only direct children
		// are deleted.
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			f.delete();
		}
	}

	public void clearResources() {
		File[] files = resourceDir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			f.delete();
		}	
	}

	public File createTempFile(boolean resourceFlag) throws IOException {
		// The temp file is created in the same directory as the final file, so a later renameTo
		// stays within one directory.
		return File.createTempFile("_coupang_", null, resourceFlag ? resourceDir : cacheDir);
	}

	// Creates a unique subdirectory of the designated app cache directory. Tries to use external
	// but if not mounted, falls back on internal storage.
	public static File getDiskCacheDir(Context context, String uniqueName) {
		// Check if media is mounted or storage is built-in, if so, try and use external cache dir
		// otherwise use internal cache dir
		String cachePath = null;
		// External storage is tried when it is mounted, or when it is built in rather than
		// removable.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
			File dir = getExternalCacheDir(context);
			if (dir != null) {
				cachePath = dir.getPath();
			}
		}

		if (cachePath == null && context.getCacheDir() != null) {
			cachePath = context.getCacheDir().getPath();
		}

		// Null only when neither the external nor the internal cache directory is available.
		return cachePath != null ? new File(cachePath + File.separator + uniqueName) : null;
	}

	/**
	 * Check if external storage is built-in or removable.
	 *
	 * @return True if external storage is removable (like an SD card), false
	 * otherwise.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isExternalStorageRemovable() {
		if (VersionUtils.hasGingerbread()) {
			return Environment.isExternalStorageRemovable();
		}
		// Before Gingerbread, storage is treated as removable, so only the mounted check can
		// select external storage.
		return true;
	}

	/**
	 * Get the external app cache directory.
	 *
	 * @param context The context to use
	 * @return The external cache dir
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalCacheDir(Context context) {
		File externalCacheDir = null;
		if (VersionUtils.hasFroyo()) {
			externalCacheDir = context.getExternalCacheDir();
		} else {
			// Pre-Froyo builds the app's external cache path by hand.
			String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
			externalCacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
		}
		return externalCacheDir;

	}

	public static String getDir(Context context, String dir) {
		return context.getCacheDir() + File.separator + dir;
	}

	public static String getFile(Context context, String dir, String fileName) {
		return context.getCacheDir() + File.separator + dir + File.separator + fileName;
	}

	/**
	 * 캐시사용유무 - 캐시존재유무확인 함수
	 */
	public static boolean isFileNotUsable(Context context, String dir, String fileName) {
		// Returns true when the directory or the file is absent. It returns false only if the file
		// exists.
		File fileDir =  new File(getDir(context, dir));
		if (fileDir.exists()) {
			File f = new File(fileDir, fileName);
			if (f.exists()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 캐시를 모두 삭제하는 함수
	 * @param dir - 캐시이름
	 */
	public static void clearCache(final Context context, final String dir) {
		// Deletion runs on a new thread, so this returns before any file is removed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				File[] files = new File(getDir(context, dir)).listFiles();
				if (files == null) {
					return;
				}
				for (File f : files) {
					f.delete();
				}
			}
		}).start();
	}

	public static void clearCacheFile(final Context context, final String dir, final String fileName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File[] files = new File(getDir(context, dir)).listFiles();
				if (files == null) {
					return;
				}
				for (File f : files) {
					if (f.getName().equals(fileName)) {
						f.delete();
					}
				}
			}
		}).start();
	}
}
