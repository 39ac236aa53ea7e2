/*
 * Checks the app's rules without the search screen: binding API JSON into YoutubeVO and Item, the
 * rule for marking a video new, the time text that VideoListAdapter rows build from durations and
 * positions saved through DataBaseManager, and HttpManager.playList against the local server.
 * video() builds one item's JSON from an id, a publish time and an ISO 8601 duration, and
 * daysAgo() builds a publish time a whole number of days back.
 */
package com.ralravik.vutube;

import static com.ralravik.vutube.TestApp.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.ralravik.vutube.adapter.VideoListAdapter;
import com.ralravik.vutube.manager.DataBaseManager;
import com.ralravik.vutube.manager.HttpManager;
import com.ralravik.vutube.vo.Item;
import com.ralravik.vutube.vo.PlayList;
import com.ralravik.vutube.vo.YoutubeVO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private static Item video(String id, String publishedAt, String duration) throws Exception {
		return new Item().binder(new JSONObject("{\"id\":\"" + id + "\",\"snippet\":{\"title\":\"t\",\"publishedAt\":\"" + publishedAt
				+ "\",\"thumbnails\":{\"default\":{\"url\":\"http://127.0.0.1:1/x.png\"}}},\"contentDetails\":{\"duration\":\"" + duration
				+ "\"},\"statistics\":{\"viewCount\":\"12\",\"likeCount\":\"3\"}}"));
	}

	private static String daysAgo(int days) {
		// Multiplying by a long literal keeps large day counts from overflowing int.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	@Test
	public void bindsStringAndObjectIdsPagingAndRejectsBadInput() throws Exception {
		// The first item's id is an object and binds to ID, while the second item's id is a string
		// and binds to id; this is checked in the lines that follow.
		YoutubeVO vo = new YoutubeVO().binder("{\"pageInfo\":{\"totalResults\":7},\"nextPageToken\":\"10\",\"items\":["
				+ "{\"id\":{\"kind\":\"youtube#playlist\",\"playlistId\":\"PL1\"},\"snippet\":{\"title\":\"a\",\"publishedAt\":\"2020-01-02T00:00:00Z\"}},"
				+ "{\"id\":\"vid1\",\"snippet\":{\"title\":\"b\",\"publishedAt\":\"2020-01-02T00:00:00Z\",\"resourceId\":{\"videoId\":\"vid9\"}}}]}");
		assertEquals(7, vo.pageInfo.totalResults);
		assertEquals("10", vo.nextPageToken);
		assertNull(vo.items.get(0).id);
		assertEquals("PL1", vo.items.get(0).ID.playlistId);
		assertNull(vo.items.get(0).ID.videoId);
		assertEquals("vid1", vo.items.get(1).id);
		assertNull(vo.items.get(1).ID);
		assertEquals("vid9", vo.items.get(1).snippet.resourceId.videoId);
		// jsonData holds the item's raw JSON, which binds back to an equal item.
		assertEquals("b", new Item().binder(new JSONObject(vo.items.get(1).jsonData)).snippet.title);
		assertNull(new YoutubeVO().binder("{\"pageInfo\":{\"totalResults\":0},\"items\":[]}").nextPageToken);
		// An empty string, a response without pageInfo and an item without a snippet must each
		// throw.
		for (String bad : new String[] {"", "{\"items\":[]}", "{\"pageInfo\":{\"totalResults\":1},\"items\":[{\"id\":\"x\"}]}"}) {
			try {
				new YoutubeVO().binder(bad);
				fail(bad);
			} catch (Exception expected) {
			}
		}
	}

	@Test
	public void newMeansPublishedFewerThanFourWholeDaysAgo() throws Exception {
		assertTrue(video("a", daysAgo(0), "PT1S").snippet.isNew);
		assertTrue(video("a", daysAgo(3), "PT1S").snippet.isNew);
		// Three days back still counts as new, while four does not.
		assertFalse(video("a", daysAgo(4), "PT1S").snippet.isNew);
	}

	@Test
	public void rowsParseDurationsAndShowTimeOrCompleteWithinTwoSecondsOfTheEnd() throws Exception {
		Activity activity = Robolectric.buildActivity(MainSearchActivity.class).setup().get();
		DataBaseManager dbm = new DataBaseManager(activity);
		ArrayList<Item> items = new ArrayList<Item>();
		// Each case gives the duration, the saved position in milliseconds and the expected text.
		// PT2M5S is 125000 ms, so 123000 is within 2 s of the end and shows Watched, while 122999
		// shows 0:02:02. PT26H with 90000000 ms (25 h) shows 1:00:00 / 2:00:00, so hours wrap at
		// 24.
		String[][] cases = {{"PT1H2M5S", "0", "0:00:00 / 1:02:05"}, {"PT1H", "0", "0:00:00 / 1:00:00"}, {"PT4M", "0", "0:00:00 / 0:04:00"},
				{"PT2M5S", "123000", "Watched"}, {"PT2M5S", "122999", "0:02:02 / 0:02:05"}, {"PT26H", "90000000", "1:00:00 / 2:00:00"}};
		for (int i = 0; i < cases.length; i++) {
			items.add(video("v" + i, "2020-01-01T00:00:00Z", cases[i][0]));
			dbm.insertKey("v" + i);
			dbm.updateMil("v" + i, Integer.parseInt(cases[i][1]));
		}
		VideoListAdapter adapter = new VideoListAdapter(activity, false);
		adapter.setItems(items);
		ListView list = new ListView(activity);
		list.setAdapter(adapter);
		TimeZone zone = TimeZone.getDefault();
		// A zone half an hour off UTC shifts no minutes.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			for (int i = 0; i < cases.length; i++) {
				// The duration string is the failure message, so a failure names its case.
				assertEquals(cases[i][0], cases[i][2], text(row(list, i), R.id.time));
			}
		} finally {
			// The finally block restores the default zone even when an assertion fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void playListReadsTheFeedFromItsStartAndNothingForAnUnknownList() throws Exception {
		start();
		HttpManager http = new HttpManager(Robolectric.buildActivity(Activity.class).get());
		// A start of 11 in a list of 12 returns two items, with vid011 first.
		PlayList list = http.playList("PLweekend", 11);
		assertEquals(12, list.totalItems);
		assertEquals(2, list.list.size());
		assertEquals("vid011", list.list.get(0).id);
		assertEquals("City guide: three days", list.list.get(0).title);
		// 3725000 ms is 1:02:05.
		assertEquals(3725000, list.list.get(0).duration);
		assertTrue(list.list.get(0).viewCount > 0);
		assertFalse(list.list.get(0).isNew);
		assertTrue(list.list.get(0).thumbnail.endsWith("/thumb/vid011.png"));
		// An unknown list gives an empty list rather than null or an exception.
		assertEquals(0, http.playList("PLnone", 1).list.size());
	}
}
