package com.ralravik.vutube.vo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One Data API list response: its items, the token of the next page (null on the last) and the
 * total count.
 */
public class YoutubeVO {
	public ArrayList<Item> items = new ArrayList<Item>();
	public String nextPageToken;
	public PageInfo pageInfo = new PageInfo();

	public static class PageInfo {
		public int totalResults;
	}

	/**
	 * Throws on anything that is not a response with items and pageInfo, e.g. the empty text
	 * readYoutubeFeed returns on an error status.
	 */
	public YoutubeVO binder(String json) throws Exception {
		JSONObject root = new JSONObject(json);
		JSONArray array = root.getJSONArray("items");
		for (int i = 0; i < array.length(); i++) {
			items.add(new Item().binder(array.getJSONObject(i)));
		}
		nextPageToken = root.optString("nextPageToken", null);
		pageInfo.totalResults = root.getJSONObject("pageInfo").getInt("totalResults");
		return this;
	}
}
