/*
 * Robolectric tests of bookmarks on the main screen. Each test searches by type, taps a row's
 * bookmark control and answers the confirmation dialog. It then checks the row's icon, the
 * DataBaseManager records, the bookmarks tab and what a bookmarked row opens. bookmarkFirst leaves
 * the first row of its search bookmarked and returns that row's title for later comparison.
 */
package com.ralravik.vutube;

import static com.ralravik.vutube.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralravik.vutube.manager.DataBaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

	private MainSearchActivity main;
	private View screen;
	private DataBaseManager dbm;

	@Before
	public void open() throws Exception {
		start();
		main = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
		screen = main.findViewById(R.id.root);
		dbm = new DataBaseManager(main);
	}

	/**
	 * Returns the resource id of the row's book background; the asserts expect bookmark_d for an
	 * unbookmarked row and bookmark_p for a bookmarked one.
	 */
	private int bookImage(View row) {
		return shadowOf(row.findViewById(R.id.book).getBackground()).getCreatedFromResId();
	}

	/** Taps the row's bookmark control and answers the dialog. */
	private void bookmark(ListView list, int control, int question, int button) {
		row(list, 0).findViewById(control).performClick();
		// Checks that the dialog asks the expected question, add or remove, before answering it,
		// so a row in the wrong state fails here.
		assertEquals(main.getString(question), shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		clickDialog(button);
	}

	/** Bookmarks the first row of a search for the type. */
	private String bookmarkFirst(int type, String keyword, int control) {
		screen.findViewById(type).performClick();
		ListView list = search(screen, keyword);
		bookmark(list, control, R.string.bookmark_add_content, DialogInterface.BUTTON_NEGATIVE);
		// Video rows show their title in R.id.name, while playlist and channel rows use
		// R.id.title.
		return text(row(list, 0), type == R.id.video ? R.id.name : R.id.title);
	}

	@Test
	public void eachRowAddsAndRemovesItsBookmarkThroughTheDialog() {
		ListView list = search(screen, "tuning");
		assertEquals(R.drawable.bookmark_d, bookImage(row(list, 0)));
		// Answering the add question with the positive button leaves vid024 unbookmarked. In these
		// dialogs the positive button cancels and the negative one confirms, for removal as well.
		bookmark(list, R.id.book, R.string.bookmark_add_content, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dbm.isBookmark("vid024"));
		bookmark(list, R.id.book, R.string.bookmark_add_content, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(dbm.isBookmark("vid024"));
		assertEquals(R.drawable.bookmark_p, bookImage(row(list, 0)));
		bookmark(list, R.id.book, R.string.bookmark_remove_content, DialogInterface.BUTTON_POSITIVE);
		assertTrue(dbm.isBookmark("vid024"));
		bookmark(list, R.id.book, R.string.bookmark_remove_content, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dbm.isBookmark("vid024"));
		assertEquals(R.drawable.bookmark_d, bookImage(row(list, 0)));
		// In a search list the row stays after its bookmark is removed; only a bookmark list drops
		// it.
		assertEquals(1, list.getAdapter().getCount());

		bookmarkFirst(R.id.program, "blues", R.id.bookmarkRoot);
		assertEquals("playlist", dbm.selectBookmark("playlist").get(0).type);
		bookmarkFirst(R.id.channel, "guitar", R.id.bookmarkRoot);
		// A search result carries its id as an object, so the channel id is read from
		// ID.channelId.
		assertEquals("UCguitarlessons03", dbm.selectBookmark("channel").get(0).ID.channelId);
	}

	@Test
	public void bookmarksTabListsEachTypeAndRemovingDropsTheRow() {
		String video = bookmarkFirst(R.id.video, "tuning", R.id.book);
		String playlist = bookmarkFirst(R.id.program, "blues", R.id.bookmarkRoot);
		String channel = bookmarkFirst(R.id.channel, "guitar", R.id.bookmarkRoot);
		main.findViewById(R.id.bookmarkTab).performClick();
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		// Type buttons and expected titles pair up by index: video, playlist, channel.
		int[] tabs = {R.id.video, R.id.program, R.id.channel};
		String[] titles = {video, playlist, channel};
		for (int i = 0; i < 3; i++) {
			screen.findViewById(tabs[i]).performClick();
			assertEquals(1, list.getAdapter().getCount());
			assertEquals(titles[i], text(row(list, 0), i == 0 ? R.id.name : R.id.title));
			// Video rows take the bookmark control R.id.book, while playlist and channel rows take
			// R.id.bookmarkRoot.
			bookmark(list, i == 0 ? R.id.book : R.id.bookmarkRoot, R.string.bookmark_remove_content, DialogInterface.BUTTON_NEGATIVE);
			// Removing a bookmark in the bookmarks tab drops the row at once, leaving the empty
			// view showing R.string.empty.
			assertEquals(0, list.getAdapter().getCount());
			assertTrue(list.getEmptyView().isShown());
			assertEquals(main.getString(R.string.empty), ((android.widget.TextView) list.getEmptyView()).getText());
		}
	}

	@Test
	public void aBookmarkOpensAsFromASearch() {
		bookmarkFirst(R.id.video, "tuning", R.id.book);
		bookmarkFirst(R.id.program, "blues", R.id.bookmarkRoot);
		bookmarkFirst(R.id.channel, "guitar", R.id.bookmarkRoot);
		main.findViewById(R.id.bookmarkTab).performClick();
		ListView list = (ListView) screen.findViewById(R.id.listView1);

		// A video row's root opens VideoPage, with the bookmarked video as the PlayItem extra
		// "playitem".
		row(list, 0).findViewById(R.id.root).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoPage.class.getName(), intent.getComponent().getClassName());
		assertEquals("vid024", ((com.ralravik.vutube.vo.PlayItem) intent.getParcelableExtra("playitem")).id);

		screen.findViewById(R.id.program).performClick();
		row(list, 0).findViewById(R.id.push).performClick();
		// A playlist row's push control passes its playlist id as "key"; the channel row below
		// passes its id as "channelID".
		assertEquals("PLblues", shadowOf(main).getNextStartedActivity().getStringExtra("key"));

		screen.findViewById(R.id.channel).performClick();
		row(list, 0).findViewById(R.id.push).performClick();
		assertEquals("UCguitarlessons03", shadowOf(main).getNextStartedActivity().getStringExtra("channelID"));
	}

	@Test
	public void oneBookmarkPerIdDeletedByIdAndUnboundRowsSkipped() {
		String json = "{\"id\":\"vid001\",\"snippet\":{\"title\":\"A\",\"publishedAt\":\"2020-01-01T00:00:00Z\"}}";
		// The second insert with the same id adds no row. The "not json" entry is stored but left
		// out of selectBookmark, since it cannot be bound.
		dbm.insertBookmark("video", json, "vid001");
		dbm.insertBookmark("video", json, "vid001");
		dbm.insertBookmark("video", "not json", "bad");
		assertEquals(1, dbm.selectBookmark("video").size());
		assertEquals("A", dbm.selectBookmark("video").get(0).snippet.title);
		assertTrue(dbm.selectBookmark("playlist").isEmpty());
		// deleteBookmark removes by id and leaves the unbindable entry in place.
		dbm.deleteBookmark("vid001");
		assertFalse(dbm.isBookmark("vid001"));
		assertTrue(dbm.isBookmark("bad"));
	}
}
