package com.ralravik.vutube.util.lazydownloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ralravik.vutube.Constants;
import com.ralravik.vutube.R;
import com.ralravik.vutube.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton. Only the first context passed to getInstance is kept.
 */
public class ImageLoader {

	public static final int DEFAULT_IMAGE_NONE = -1;

	private static ExecutorService executorServiceByMultiThread;
	private static ExecutorService executorServiceBySingleThread;

	private static int THREAD_POOL_SIZE = 5;
	private static int THREAD_POOL_SIZE_GINGERBREAD = 3;

	private static ImageLoader instance;

	// Create Map (collection) to store image and image url in key value pair
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	Context context;
	Handler handler = new Handler();
	FileCache fileCache;
	ImageMemoryCache imageCache;
	Resources mResources;

	RunType defaultType = RunType.MULTI;

	private int animationResource = R.anim.anim_image_fadein;

	public interface ImageDownLoadListener {
		public void onDownloadCompleted();
	}

	public enum RunType {
		MULTI, SINGLE
	}

	private ImageLoader(Context context) {
		mResources = context.getResources();
		this.context = context;
		ImageMemoryCache.ImageCacheParams cacheParam;
		cacheParam = new ImageMemoryCache.ImageCacheParams();
		cacheParam.setMemCacheSizePercent(0.15f); // 0.15f = 15%
		imageCache = new ImageMemoryCache(cacheParam);
		// May be null. Every use checks it, and when it is null images are decoded straight from
		// the network stream.
		fileCache = FileCache.getFileCache(context);

		int threadPoolSize = THREAD_POOL_SIZE;
		// Below Honeycomb the pool uses 3 threads instead of 5.
		if (Build.VERSION_CODES.HONEYCOMB > Build.VERSION.SDK_INT) {
			threadPoolSize = THREAD_POOL_SIZE_GINGERBREAD;
		}

		// Creates a thread pool that reuses a fixed number of
		// threads operating off a shared unbounded queue.
		executorServiceByMultiThread = Executors.newFixedThreadPool(threadPoolSize);
		executorServiceBySingleThread = Executors.newSingleThreadExecutor();
	}

	public static ImageLoader getInstance(Context context) {
		// Not synchronized. Later calls ignore their context argument.
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * shutdown lets queued loads finish. The next getInstance builds a new loader with fresh
	 * executors.
	 */
	public static void release() {
		if (executorServiceByMultiThread != null) {
			executorServiceByMultiThread.shutdown();
			executorServiceByMultiThread = null;
		}
		if (executorServiceBySingleThread != null) {
			executorServiceBySingleThread.shutdown();
			executorServiceBySingleThread = null;
		}
		if (instance != null) {
			instance = null;
		}
	}

	public void download(Context context, String url, ImageView imageView, int defaultImg) {
		download(context, url, imageView, defaultImg, false);
	}

	public void download(Context context, String url, ImageView imageView, int defaultImg, boolean isHighQuality) {
		// Returns silently on an empty url or a null view.
		if (!StringUtil.isEmpty(url) && imageView != null) {
			download(url, imageView, defaultImg);
		}
	}

	public void download(String url, ImageView imageView, int defaultImg) {
		download(RunType.MULTI, url, imageView, defaultImg);
	}

	public void download(RunType type, String url, ImageView imageView, int defaultImg) {
		download(type, url, imageView, defaultImg, null);
	}

	public void download(RunType type, String url, ImageView imageView, int defaultImg, ImageDownLoadListener listener) {
		download(type, url, imageView, defaultImg, listener, false);
	}

	public void download(RunType type, String url, ImageView imageView, int defaultImg, ImageDownLoadListener listener, boolean resourceFlag) {
		// The view is registered with its url before the lookup. Any older pending load for this
		// view then sees a different url and drops its result. Every Throwable is swallowed.
		try {
			// Store image and url in Map
			imageViews.put(imageView, url);

			// Check image is stored in the memory cache or not (see
			// ImageMemoryCache.java)
			BitmapDrawable drawable = imageCache.getBitmapFromMemCache(imageCache.getCacheKey(url, imageView));

			if (drawable != null) {
				// if image is stored in the memory cache then it is shown to
				// ImageView
				imageView.setImageDrawable(drawable);

				// On a memory hit, the listener runs synchronously on the caller's thread.
				if (listener != null) {
					listener.onDownloadCompleted();
				}
			} else {
				// store image url in Queue and show default image
				queuePhoto(type, url, imageView, listener, resourceFlag, defaultImg);
				// A defaultImg of 0 or less leaves the view's current image in place.
				if (defaultImg > 0) {
					imageView.setImageResource(defaultImg);
				}
			}
		} catch (Throwable ex) {
		}
	}

	// Task for the queue
	private void queuePhoto(RunType type, String url, ImageView imageView, ImageDownLoadListener listener, boolean resourceFlag, int defaultImg) {

		// Store image and url in PhotoToLoad object
		PhotoToLoad p = new PhotoToLoad(url, imageView, resourceFlag);

		// pass PhotoToLoad object to PhotosLoader runnable class
		// and submit PhotosLoader runnable to executers to run runnable
		// Submits a PhotosLoader runnable task for execution

		PhotosLoader photosLoader = new PhotosLoader(p, listener, defaultImg);

		// A null type submits nothing.
		if (RunType.MULTI.equals(type)) {
			executorServiceByMultiThread.submit(photosLoader);
		} else if (RunType.SINGLE.equals(type)) {
			executorServiceBySingleThread.submit(photosLoader);
		}
	}

	// Used to display bitmap in the UI thread
	class BitmapDisplayer implements Runnable {
		BitmapDrawable drawable;
		PhotoToLoad photoToLoad;
		Integer defaultImage;

		public BitmapDisplayer(BitmapDrawable b, PhotoToLoad p, int defaultImg) {
			drawable = b;
			photoToLoad = p;
			defaultImage = defaultImg;
		}

		@Override
		public void run() {
			// Check if the ImageView was reused for another url
			if (imageViewReused(photoToLoad)) {
				return;
			}
			// this show bitmap to UI
			if (drawable != null) {
				photoToLoad.imageView.setImageDrawable(drawable);
				startAnimation(photoToLoad.imageView, animationResource);
			} else if (defaultImage > 0) {
				photoToLoad.imageView.setImageResource(defaultImage);
			}
		}
	}

	// Stores image url and imageView
	public static class PhotoToLoad {
		public String url;
		public ImageView imageView;
		public boolean resourceFlag;

		public PhotoToLoad(String u, ImageView i, boolean resourceFlag) {
			url = u;
			imageView = i;
			this.resourceFlag = resourceFlag;
		}
	}

	// Task for thread
	class PhotosLoader implements Runnable {
		PhotoToLoad photoToLoad;
		ImageDownLoadListener listener;
		int defaultImg;

		PhotosLoader(PhotoToLoad photoToLoad) {
			this.photoToLoad = photoToLoad;
			this.listener = null;
		}

		PhotosLoader(PhotoToLoad photoToLoad, ImageDownLoadListener listener, int defaultImg) {
			this.photoToLoad = photoToLoad;
			this.listener = listener;
			this.defaultImg = defaultImg;
		}

		@Override
		public void run() {
			// Checked before any disk or network work, so views that were rebound meanwhile cost
			// no download.
			try {
				// Check if the ImageView was reused for another url
				if (imageViewReused(photoToLoad)) {
					return;
				}

				// load image from file cache or web url
				Bitmap bitmap = getBitmap(photoToLoad.url, photoToLoad.resourceFlag);
				RecyclingBitmapDrawable drawable = null;

				// set image data in Memory Cache
				if (bitmap != null) {
					drawable = new RecyclingBitmapDrawable(mResources, bitmap);
					// Cached even if the view was rebound, so a later request for this url hits
					// memory.
					imageCache.addBitmapToCache(photoToLoad, drawable);

					// Check if the ImageView was reused for another url
					if (imageViewReused(photoToLoad)) {
						return;
					}
				}

				// Get bitmap to display
				BitmapDisplayer bd = new BitmapDisplayer(drawable, photoToLoad, defaultImg);

				// Causes the Runnable bd (BitmapDisplayer) to be added to the
				// message queue.
				// The runnable will be run on the thread to which this handler
				// is attached.
				// BitmapDisplayer run method will call
				handler.post(bd);

				// Called on the worker thread, even when the bitmap is null, and possibly before
				// the posted display has run.
				if (listener != null) {
					listener.onDownloadCompleted();
				}
			} catch (Throwable th) {
			}
		}
	}

	private Bitmap getBitmap(String url, boolean resourceFlag) {
		File f = null;
		Bitmap bitmap = null;
		// The file cache is tried first. When it is null, f stays null and only the network path
		// is used.
		if (fileCache != null) {
			// from SD cache
			// CHECK : if trying to decode file which not exist in cache return
			// null
			if (resourceFlag) {
				f = fileCache.getResourceFile(url);
			} else {
				f = fileCache.getFile(url);
			}
			bitmap = decodeFile(f);
			if (bitmap != null) {
				return bitmap;
			}
		}

		// from web
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			URL imageUrl = new URL(url);
			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(Constants.IMAGE_HTTP_TIMEOUT);
			conn.setReadTimeout(Constants.IMAGE_HTTP_TIMEOUT);
			conn.setInstanceFollowRedirects(true);
			is = conn.getInputStream();
			// Directories are recreated in case they were cleared. Data is written to a temp file
			// first, so a partial download never appears under the final name.
			if (fileCache != null && fileCache.makeDirIfNoExists()) {
				// Download into a temp file first
				File tempFile = fileCache.createTempFile(resourceFlag);
				os = new FileOutputStream(tempFile);
				Utils.CopyStream(is, os);

				// Rename direct file when succeed download the image
				boolean result = tempFile.renameTo(f);
				// If the rename fails, the bitmap stays null.
				if (result) {
					bitmap = decodeFile(f);
				}
			} else {
				bitmap = BitmapFactory.decodeStream(is);
			}
		} catch (Throwable ex) {
			// On OutOfMemoryError the memory cache is emptied to free heap, and null is returned.
			if (ex instanceof OutOfMemoryError) {
				imageCache.clearCache();
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}

	/**
	 * Returns null for a missing file or a failed decode.
	 */
	private Bitmap decodeFile(File f) {

		Bitmap bitmap = null;
		BufferedInputStream bs1 = null;
		BufferedInputStream bs2 = null;

		try {

			if (!f.exists()) {
				return bitmap;
			}

			// decoding options
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPurgeable = true;

			if (Build.VERSION_CODES.HONEYCOMB > Build.VERSION.SDK_INT) {
				// Decode image size only if the API version number is less than
				// 11
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				bs1 = new BufferedInputStream(new FileInputStream(f));
				BitmapFactory.decodeStream(bs1, null, o);

				// When both sides exceed 320, each dimension is halved. For example, 800x600
				// decodes to 400x300, a quarter of the pixels. RGB_565 also uses 2 bytes per pixel
				// instead of 4.
				if (o.outHeight > 320 && o.outWidth > 320) {
					opt.inSampleSize = 2;
				}
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
			}

			// decode with inSampleSize
			bs2 = new BufferedInputStream(new FileInputStream(f));
			bitmap = BitmapFactory.decodeStream(bs2, null, opt);
			return bitmap;
		} catch (Throwable e) {
			if (e instanceof OutOfMemoryError) {
				imageCache.clearCache();
			}
		} finally {
			try {
				if (bs1 != null || bs2 != null) {
					if (bs1 != null) {
						bs1.close();
					}
					if (bs2 != null) {
						bs2.close();
					}
				}
			} catch (IOException e) {
			}
		}
		return bitmap;
	}

	/**
	 * Check whether the ImageView has since been assigned a different url
	 */
	boolean imageViewReused(PhotoToLoad photoToLoad) {
		String tag = imageViews.get(photoToLoad.imageView);
		// A missing entry means the view was never registered or has been collected. That counts
		// as reused, so the result is dropped.
		if (tag == null || !tag.equals(photoToLoad.url)) {
			return true;
		}
		return false;
	}

	/**
	 * Animation when display downloaded images
	 */
	public void startAnimation(ImageView view, int animationID) {
		// DEFAULT_IMAGE_NONE (-1) disables the animation.
		if (animationID != DEFAULT_IMAGE_NONE) {
			Animation ani = AnimationUtils.loadAnimation(view.getContext(), animationID);
			view.clearAnimation();
			view.startAnimation(ani);
		}
	}

	/**
	 * Clear caches for memory and file
	 */
	public void clearCache() {
		// Runs on a new thread, so this returns before either cache is cleared.
		new Thread(new Runnable() {
			@Override
			public void run() {
				imageCache.clearCache();
				if (fileCache != null) {
					fileCache.clear();
				}
			}
		}).start();
	}

}
