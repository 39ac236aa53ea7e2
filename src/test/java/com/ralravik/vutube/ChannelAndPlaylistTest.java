/*
 * Robolectric tests that open a channel or playlist from a main-screen search and check its lists.
 * openFirst searches by type, taps the first row's push control, checks which activity was started
 * and builds it from that same intent so it sees the same extras. Row counts include the "more"
 * footer while a next page exists.
 */
package com.ralravik.vutube;

import static com.ralravik.vutube.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChannelAndPlaylistTest {

	private MainSearchActivity main;

	@Before
	public void open() throws Exception {
		start();
		main = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
	}

	/** Searches the main screen for the type and taps the first row, opening what it opens. */
	private <T extends Activity> T openFirst(int type, String keyword, Class<T> screen) {
		View search = main.findViewById(R.id.root);
		search.findViewById(type).performClick();
		row(search(search, keyword), 0).findViewById(R.id.push).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Taps a control that opens a list dialog and picks the item at that index.
	 */
	private static void chooseFromMenu(View control, int item) {
		control.performClick();
		shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
	}

	@Test
	public void channelListsItsVideosAndPlaylistsUnderItsRoundIcon() {
		ChannelHomeActivity channel = openFirst(R.id.channel, "cooking", ChannelHomeActivity.class);
		assertEquals("UCcookingcorner01", channel.getIntent().getStringExtra("channelID"));
		ListView videos = loaded(channel.findViewById(R.id.root));
		// getCount includes the footer view, so this is 10 video rows plus the "more" row.
		assertEquals(10, videos.getAdapter().getCount() - 1);
		assertEquals(1, videos.getFooterViewsCount());
		ImageView icon = (ImageView) channel.findViewById(R.id.icon);
		// The icon is set asynchronously; the test waits until it holds a bitmap 50 pixels wide.
		await(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 50);

		channel.findViewById(R.id.program).performClick();
		ListView playlists = loaded(channel.findViewById(R.id.root));
		assertEquals(2, playlists.getAdapter().getCount());
		// Two playlists and no footer, because this list has no next page.
		assertEquals(0, playlists.getFooterViewsCount());
		assertEquals("Easy cooking", text(row(playlists, 0), R.id.title));

		channel.findViewById(R.id.video).performClick();
		// Going back to videos reuses the same ListView with its rows kept, 10 plus the footer.
		assertSame(videos, channel.findViewById(R.id.listView));
		assertEquals(11, videos.getAdapter().getCount());
	}

	@Test
	public void channelSearchesWithinItselfSortsResetsAndCloses() {
		ChannelHomeActivity channel = openFirst(R.id.channel, "cooking", ChannelHomeActivity.class);
		View screen = channel.findViewById(R.id.root);
		// Starts a next-page load that is still running when the search below begins.
		loaded(screen).findViewById(R.id.more).performClick();
		// A search while that page loads shows only its own rows.
		ListView list = search(screen, "pasta");
		assertEquals(3, list.getAdapter().getCount());
		View sort = screen.findViewById(R.id.sortButton);
		assertEquals(View.VISIBLE, sort.getVisibility());
		// While a query is active the sort button shows and the channel icon is hidden; the empty
		// search further down brings the icon back.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.icon).getVisibility());

		// Item 1 of the sort menu orders by views; the loop checks that view counts never rise
		// down the three rows.
		chooseFromMenu(sort, 1);
		loaded(screen);
		for (int i = 1; i < 3; i++) {
			assertTrue(Integer.parseInt(text(row(list, i - 1), R.id.viewCount)) >= Integer.parseInt(text(row(list, i), R.id.viewCount)));
		}

		// An empty search returns to the channel's full list, 10 rows plus the footer.
		search(screen, "");
		assertEquals(11, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.icon).getVisibility());
		// Icon menu item 0 reloads the same list, and item 1 finishes the activity.
		chooseFromMenu(screen.findViewById(R.id.icon), 0);
		loaded(screen);
		assertEquals(11, list.getAdapter().getCount());
		assertFalse(channel.isFinishing());
		chooseFromMenu(screen.findViewById(R.id.icon), 1);
		assertTrue(channel.isFinishing());
	}

	@Test
	public void playlistListsItsVideosPagedWithMore() {
		DetailListActivity playlist = openFirst(R.id.program, "weekend", DetailListActivity.class);
		assertEquals("PLweekend", playlist.getIntent().getStringExtra("key"));
		ListView list = loaded(playlist.getWindow().getDecorView());
		assertEquals(1, list.getFooterViewsCount());
		assertEquals("Easy pasta dinner", text(row(list, 0), R.id.name));
		// The time text gives the saved position, then the duration, both as h:mm:ss; an unwatched
		// video starts at 0:00:00.
		assertTrue(text(row(list, 0), R.id.time).equals("0:00:00 / 0:01:35"));
		list.findViewById(R.id.more).performClick();
		// The footer goes once the last page arrives, leaving all 12 videos listed.
		await(() -> list.getFooterViewsCount() == 0);
		assertEquals(12, list.getAdapter().getCount());

		// Of 11 listed, one video is gone: the last page names no next one, and "more" goes.
		ListView diary = loaded(openFirst(R.id.program, "diary", DetailListActivity.class).getWindow().getDecorView());
		// First page: 9 rows plus the footer; after "more", all 10 videos show without it.
		assertEquals(9, diary.getAdapter().getCount() - 1);
		diary.findViewById(R.id.more).performClick();
		await(() -> diary.getFooterViewsCount() == 0);
		assertEquals(10, diary.getAdapter().getCount());
	}
}
