/*
 * Tests the video page using the player view defined under stubs. play() taps the first row,
 * builds VideoPage from the intent that MainSearchActivity recorded, and returns the player, which
 * the tests then play, advance, pause and end by hand. The saved positions are read through
 * DataBaseManager, and the row text is checked after pausing and resuming the main activity.
 * Start-up failures are set through failNextInitialization. The default uncaught-exception handler
 * is captured when the test is created and restored after each test.
 */
package com.ralravik.vutube;

import static com.ralravik.vutube.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ralravik.vutube.manager.DataBaseManager;
import com.ralravik.vutube.vo.PlayItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {

	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
	private ActivityController<MainSearchActivity> main;
	private View screen;
	private DataBaseManager dbm;

	@Before
	public void open() throws Exception {
		start();
		main = Robolectric.buildActivity(MainSearchActivity.class).setup();
		screen = main.get().findViewById(R.id.root);
		dbm = new DataBaseManager(main.get());
	}

	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(previous);
	}

	/** Taps the video's row and opens the page it starts; returns that page's player. */
	private YouTubePlayerView.Player play(ListView list) {
		row(list, 0).findViewById(R.id.root).performClick();
		// Robolectric records the started activity instead of launching it, so the page is built
		// from the recorded intent.
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		VideoPage page = Robolectric.buildActivity(VideoPage.class, intent).setup().get();
		return ((YouTubePlayerView) page.findViewById(R.id.youtube_view)).getPlayer();
	}

	@Test
	public void playsFromTheSavedPositionAndSavesPausesAndTheEnd() {
		ListView list = search(screen, "tuning");
		YouTubePlayerView.Player player = play(list);
		// Opening the page already stores a watch time for the video.
		assertTrue(dbm.selectCurrentTime("vid024").watchTime > 0);
		assertEquals("vid024", player.getVideoId());
		player.play(253000);
		player.advance(5000);
		player.pause();
		// A pause after 5000 ms leaves the stored position at 0.
		assertEquals(0, dbm.selectCurrentTime("vid024").currentTime);
		player.advance(59000);
		player.pause();
		// After a further 59000 ms, the pause at 64000 ms stores that position.
		assertEquals(64000, dbm.selectCurrentTime("vid024").currentTime);

		// Pausing and resuming the main activity rebinds the rows with the stored position: 64000
		// of 253000 ms reads 0:01:04 / 0:04:13.
		main.pause().resume();
		View row = row(list, 0);
		assertEquals("0:01:04 / 0:04:13", text(row, R.id.time));
		assertEquals(64000, ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress());

		player = play(list);
		player.play(253000);
		// A reopened page resumes from the stored 64000 ms.
		assertEquals(64000, player.getCurrentTimeMillis());
		player.end();
		// Reaching the end stores the full length, so the row shows the completion text.
		assertEquals(253000, dbm.selectCurrentTime("vid024").currentTime);
		main.pause().resume();
		assertEquals(main.get().getString(R.string.video_view_complete), text(row(list, 0), R.id.time));
	}

	@Test
	public void startUpFailureShowsTheRecoveryDialogOrAToastAndRetries() {
		PlayItem item = new PlayItem();
		item.id = "vid001";
		Intent intent = new Intent(main.get(), VideoPage.class).putExtra("playitem", item);

		// The next initialize fails once with this result; because it is not user-recoverable,
		// only a toast appears.
		YouTubePlayerView.failNextInitialization = YouTubeInitializationResult.INTERNAL_ERROR;
		Robolectric.buildActivity(VideoPage.class, intent).setup();
		assertEquals("There was an error initializing the YouTubePlayer", ShadowToast.getTextOfLatestToast());

		YouTubePlayerView.failNextInitialization = YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED;
		VideoPage page = Robolectric.buildActivity(VideoPage.class, intent).setup().get();
		YouTubePlayerView view = (YouTubePlayerView) page.findViewById(R.id.youtube_view);
		assertNull(view.getPlayer());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		// A recoverable failure shows a dialog whose positive button starts an activity for a
		// result. Receiving even a cancelled result makes the page initialize again, which now
		// succeeds and cues vid001.
		Intent recovery = shadowOf(page).getNextStartedActivityForResult().intent;
		shadowOf(page).receiveResult(recovery, Activity.RESULT_CANCELED, null);
		assertEquals("vid001", view.getPlayer().getVideoId());
	}
}
