/*
 * Robolectric tests of the app's helpers: the thumbnail loader and its caches, app info and
 * preferences, the file, generic and bitmap caches, stream copying, and the layout scaling of the
 * main screen and Drawer. Each test builds its own activity, and the first calls TestApp.start
 * before loading from the vutube.api host.
 */
package com.ralravik.vutube;

import static com.ralravik.vutube.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravik.vutube.manager.AppManager;
import com.ralravik.vutube.manager.PreferencesManager;
import com.ralravik.vutube.util.lazydownloader.FileCache;
import com.ralravik.vutube.util.lazydownloader.GenericCache;
import com.ralravik.vutube.util.lazydownloader.ImageLoader;
import com.ralravik.vutube.util.lazydownloader.MemoryCache;
import com.ralravik.vutube.util.lazydownloader.RecyclingBitmapDrawable;
import com.ralravik.vutube.util.lazydownloader.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import xml.Drawer;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void thumbnailLoadsFadesInIsKeptAndAFailedLoadKeepsThePlaceholder() throws Exception {
		start();
		Activity activity = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
		// The thumbnail comes from the host in the vutube.api property, the same one
		// HttpHelper.apiUrl sends requests to.
		String url = System.getProperty("vutube.api") + "/thumb/vid001.png";
		ImageView first = new ImageView(activity);
		ImageLoader.getInstance(activity).download(url, first, R.drawable.image_loading);
		// Waits for the loaded drawable to replace the placeholder, then checks that its fade-in
		// lasts 300 ms and that a cache file for the url exists.
		await(() -> first.getDrawable() instanceof RecyclingBitmapDrawable);
		assertEquals(300, shadowOf(first).getAnimations().get(0).getDuration());
		assertTrue(FileCache.getFileCache(activity).getFile(url).exists());
		ImageView second = new ImageView(activity);
		ImageLoader.getInstance(activity).download(url, second, R.drawable.image_loading);
		// The second download sets its drawable without waiting, and it is the very same object,
		// so it was served from a cache in memory.
		assertSame(first.getDrawable(), second.getDrawable());

		ImageView failed = new ImageView(activity);
		AtomicBoolean done = new AtomicBoolean();
		// A url with no image: the callback marks the end of the attempt, after which the view
		// still shows the placeholder.
		ImageLoader.getInstance(activity).download(ImageLoader.RunType.SINGLE, url.replace("vid001.png", "none"), failed,
				R.drawable.image_loading, () -> done.set(true));
		await(done::get);
		assertEquals(R.drawable.image_loading, shadowOf(failed.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void appAndPreferences() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// Values come from the app's own package: version name 1.0 and code 1, while a package
		// that is not installed reports false.
		assertEquals("1.0", AppManager.getVersionName(activity));
		assertEquals(1, AppManager.getVersionCode(activity));
		assertTrue(AppManager.isPackageInstalled(activity, "com.ralravik.vutube"));
		assertFalse(AppManager.isPackageInstalled(activity, "com.example.absent"));

		PreferencesManager first = new PreferencesManager(activity);
		// Defaults before anything is set: link 1, and links and uploads key null.
		assertEquals(1, first.getLink());
		assertNull(first.getLinks());
		assertNull(first.getUploadsKey());
		first.setLink(3);
		first.setLinks("a,b");
		first.setUploadsKey("UU1");
		// A fresh instance reads the saved values back, so they outlive the object that wrote
		// them.
		PreferencesManager second = new PreferencesManager(activity);
		assertEquals(3, second.getLink());
		assertEquals("a,b", second.getLinks());
		assertEquals("UU1", second.getUploadsKey());
	}

	@Test
	public void cachesAndStreams() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		new File(FileCache.getDir(activity, "d")).mkdirs();
		// A file that does not exist is not usable; creating it makes it usable.
		assertTrue(FileCache.isFileNotUsable(activity, "d", "a"));
		assertTrue(new File(FileCache.getFile(activity, "d", "a")).createNewFile());
		assertTrue(new File(FileCache.getFile(activity, "d", "b")).createNewFile());
		assertFalse(FileCache.isFileNotUsable(activity, "d", "a"));
		FileCache.clearCacheFile(activity, "d", "a");
		// The deletion may finish later, so the test waits. clearCacheFile removes only a, while
		// clearCache below empties the whole directory.
		await(() -> FileCache.isFileNotUsable(activity, "d", "a"));
		assertFalse(FileCache.isFileNotUsable(activity, "d", "b"));
		FileCache.clearCache(activity, "d");
		await(() -> FileCache.isFileNotUsable(activity, "d", "b"));

		GenericCache<String, Integer> generic = new GenericCache<String, Integer>(2);
		generic.put("a", 1);
		generic.put("b", 2);
		// With room for two entries, reading a makes it the most recent, so adding c evicts b, the
		// least recently used.
		generic.get("a");
		generic.put("c", 3);
		assertNull(generic.get("b"));
		assertEquals(Integer.valueOf(1), generic.get("a"));

		MemoryCache memory = new MemoryCache();
		Bitmap a = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// The limit fits two 10x10 ARGB_8888 bitmaps: 40 row bytes times 10 rows is 400 bytes
		// each, 800 in all, so reading a again makes b the one evicted.
		memory.setLimit(2 * a.getRowBytes() * a.getHeight());
		memory.put("a", a);
		memory.put("b", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		memory.get("a");
		memory.put("c", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		assertNull(memory.get("b"));
		assertSame(a, memory.get("a"));

		byte[] data = new byte[3000];
		for (int i = 0; i < data.length; i++) data[i] = (byte) i;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Utils.CopyStream(new ByteArrayInputStream(data), out);
		assertArrayEquals(data, out.toByteArray());
	}

	@Test
	public void layoutsScaleByTheShorterScreenSideAndDrawerRounds() {
		Activity activity = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
		// The expected scale is the shorter screen side over 480, e.g. 1.0 on a 480x800 screen.
		float scale = Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels) / 480f;
		TextView tab = (TextView) activity.findViewById(R.id.search);
		// Sizes for a 480-wide design are multiplied by that scale and rounded: text 28, tab
		// height 80, and row padding and margin 8.
		assertEquals(Math.round(scale * 28), tab.getTextSize(), 0);
		assertEquals(Math.round(scale * 80), tab.getLayoutParams().height);
		ViewGroup row = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.list_video_item, null);
		ViewGroup inner = (ViewGroup) row.findViewById(R.id.root);
		assertEquals(Math.round(scale * 8), inner.getPaddingLeft());
		assertEquals(Math.round(scale * 8), ((ViewGroup.MarginLayoutParams) inner.getChildAt(1).getLayoutParams()).leftMargin);

		// A 480x800 design mapped to 720x1200 scales both axes by 1.5, so 101 becomes 151.5 and
		// rounds to 152; getSize follows the screen scale instead.
		Drawer drawer = new Drawer(activity, 480, 800, 720, 1200);
		assertEquals(152, drawer.getX(101));
		assertEquals(152, drawer.getY(101));
		assertEquals(Math.round(scale * 30), drawer.getSize(30));
	}
}
