package com.ralravik.vutube.vo;

import com.ralravik.vutube.manager.HttpManager;

import org.json.JSONObject;

/**
 * A video, playlist or channel of the Data API. A search result carries its id as an object (ID);
 * the other lists carry it as a string (id).
 */
public class Item {
	public String id;
	public ID ID;
	public Snippet snippet;
	public ContentDetails contentDetails;
	public Statistics statistics;
	/** The item's own JSON text, stored as a bookmark and bound again when read back. */
	public String jsonData;
	public int _id;
	public String type;

	public static class ID {
		public String videoId, playlistId, channelId;
	}

	public static class Snippet {
		public String title, description, publishedAt;
		public boolean isNew;
		public Thumbnails thumbnails = new Thumbnails();
		public ResourceId resourceId = new ResourceId();
	}

	public static class Thumbnails {
		/** The JSON "default" thumbnail, a Java keyword. */
		public Thumbnail mdefault = new Thumbnail();
	}

	public static class Thumbnail {
		public String url;
	}

	public static class ResourceId {
		public String videoId;
	}

	public static class ContentDetails {
		public String duration;
	}

	public static class Statistics {
		public String viewCount, likeCount;
	}

	public Item binder(JSONObject json) throws Exception {
		jsonData = json.toString();
		JSONObject idObject = json.optJSONObject("id");
		if (idObject != null) {
			ID = new ID();
			ID.videoId = idObject.optString("videoId", null);
			ID.playlistId = idObject.optString("playlistId", null);
			ID.channelId = idObject.optString("channelId", null);
		} else {
			id = json.getString("id");
		}
		JSONObject s = json.getJSONObject("snippet");
		snippet = new Snippet();
		snippet.title = s.optString("title");
		snippet.description = s.optString("description");
		snippet.publishedAt = s.optString("publishedAt");
		// The rule HttpManager.playList uses for feeds: published fewer than 4 whole days ago.
		snippet.isNew = HttpManager.dayCount(snippet.publishedAt.split("T")[0]) < 4;
		JSONObject thumbnails = s.optJSONObject("thumbnails");
		if (thumbnails != null && thumbnails.has("default")) {
			snippet.thumbnails.mdefault.url = thumbnails.getJSONObject("default").getString("url");
		}
		JSONObject resourceId = s.optJSONObject("resourceId");
		if (resourceId != null) snippet.resourceId.videoId = resourceId.optString("videoId", null);
		JSONObject details = json.optJSONObject("contentDetails");
		if (details != null) {
			contentDetails = new ContentDetails();
			contentDetails.duration = details.optString("duration");
		}
		JSONObject stats = json.optJSONObject("statistics");
		if (stats != null) {
			statistics = new Statistics();
			statistics.viewCount = stats.optString("viewCount", "0");
			statistics.likeCount = stats.optString("likeCount", "0");
		}
		return this;
	}
}
