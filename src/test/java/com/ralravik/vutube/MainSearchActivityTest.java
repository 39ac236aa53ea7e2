/*
 * Robolectric tests that drive the search screen against the local API server launched by
 * TestApp.start(). Each test gets a freshly set-up MainSearchActivity in open(). The TestApp
 * helpers type a keyword, press search, wait for the progress dialog to close and then bind rows
 * from the list's adapter. The tests check the tab layout, the row contents for each search type,
 * paging through the More footer, the toast for an empty keyword, and the back dialog that clears
 * the thumbnail disk cache.
 */
package com.ralravik.vutube;

import static com.ralravik.vutube.TestApp.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralravik.vutube.util.lazydownloader.FileCache;
import com.ralravik.vutube.util.lazydownloader.RecyclingBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainSearchActivityTest {

	private ActivityController<MainSearchActivity> controller;
	private MainSearchActivity activity;
	private View screen;

	@Before
	public void open() throws Exception {
		// This must come before the activity is built, so the vutube.api property already names
		// the local server when searches run; it also releases the image loader's memory of
		// earlier tests' thumbnails.
		start();
		// setup() runs the activity through create, start and resume, so its views exist and are
		// shown.
		controller = Robolectric.buildActivity(MainSearchActivity.class).setup();
		activity = controller.get();
		// The TestApp helpers look up the edit box, the search button and the list under this
		// root.
		screen = activity.findViewById(R.id.root);
	}

	@Test
	public void opensOnSearchTabWithTabsSearchBarAndTypeChoice() {
		assertEquals("Search", text(activity.getWindow().getDecorView(), R.id.search));
		assertEquals("Bookmarks", text(activity.getWindow().getDecorView(), R.id.bookmarkTab));
		assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.search)).getCurrentTextColor());
		assertTrue(screen.findViewById(R.id.edit).isShown());
		assertTrue(screen.findViewById(R.id.searchSelector).isShown());
		// The video type is the one checked when the screen opens.
		assertEquals(R.id.video, ((android.widget.RadioGroup) screen.findViewById(R.id.searchSelector)).getCheckedRadioButtonId());
	}

	@Test
	public void searchesVideosWithTheirDetailsAndThumbnail() {
		ListView list = search(screen, "tuning");
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("Tuning your guitar", text(row, R.id.name));
		// Only the leading century digits are checked, so any year from 2000 to 2099 passes.
		assertTrue(text(row, R.id.update).startsWith("20"));
		assertTrue(Integer.parseInt(text(row, R.id.viewCount)) > 0);
		assertTrue(Integer.parseInt(text(row, R.id.score)) > 0);
		// No position is saved for this video, so the time reads 0:00:00 before its length.
		assertTrue(text(row, R.id.time).matches("0:00:00 / \\d:\\d\\d:\\d\\d"));
		ImageView thumb = (ImageView) row.findViewById(R.id.img);
		// Thumbnails arrive from a worker thread, so await keeps idling the main looper until the
		// drawable is replaced.
		await(() -> thumb.getDrawable() instanceof RecyclingBitmapDrawable);
	}

	@Test
	public void searchesPlaylistsAndChannelsByTheTypeChoice() {
		screen.findViewById(R.id.program).performClick();
		ListView list = search(screen, "guitar");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Blues guitar", text(row(list, 0), R.id.title));
		assertNotNull(row(list, 0).findViewById(R.id.update));

		screen.findViewById(R.id.channel).performClick();
		list = search(screen, "guitar");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Guitar Lessons", text(row(list, 0), R.id.title));
		// Channel rows have no update view, so this lookup gives null.
		assertNull(row(list, 0).findViewById(R.id.update));
	}

	@Test
	public void moreLoadsTheNextPageUntilAllAreShown() {
		// Pressing More and then searching before that page arrives checks that a late page is not
		// appended to the new results.
		search(screen, "from").findViewById(R.id.more).performClick();
		// A search while that page loads shows only its own rows.
		assertEquals(3, search(screen, "pasta").getAdapter().getCount());
		ListView list = search(screen, "from");
		assertEquals(1, list.getFooterViewsCount());
		// getCount includes the footer, so 11 here means 10 rows plus More.
		assertEquals(10, list.getCount() - 1);
		View more = list.findViewById(R.id.more);
		more.performClick();
		// After the second page the adapter holds 21 rows, and More is still visible because more
		// remain.
		await(() -> more.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 21);
		more.performClick();
		// The footer is removed once the last page has arrived, which leaves 28 rows.
		await(() -> list.getFooterViewsCount() == 0);
		assertEquals(28, list.getAdapter().getCount());
	}

	@Test
	public void emptyKeywordShowsToastAndKeepsTheList() {
		ListView list = search(screen, "pasta");
		int rows = list.getAdapter().getCount();
		search(screen, "");
		assertEquals(1, ShadowToast.shownToastCount());
		// The empty search leaves the earlier rows in place.
		assertEquals(rows, list.getAdapter().getCount());
	}

	@Test
	public void backAsksBeforeClosingAndClosingEmptiesTheImageCache() {
		ListView list = search(screen, "tuning");
		ImageView thumb = (ImageView) row(list, 0).findViewById(R.id.img);
		await(() -> thumb.getDrawable() instanceof RecyclingBitmapDrawable);
		File dir = FileCache.getDiskCacheDir(activity, "_CoupangCache");
		// The thumbnail was written to the disk cache, so the directory holds at least one file
		// before closing.
		assertTrue(dir.listFiles().length > 0);

		// Back returns true and shows a dialog instead of finishing; the negative button keeps the
		// activity open and the positive one finishes it.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());

		controller.destroy();
		// Destroying the activity empties the cache directory, and await waits until that has
		// happened.
		await(() -> dir.listFiles().length == 0);
	}
}
