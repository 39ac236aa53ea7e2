/*
 * Builds YouTube Data API v3 request URLs, fetches them as text through readYoutubeFeed, and hands
 * the JSON to YoutubeVO or parses it into PlayList objects. Video searches and playlist-item
 * listings run in two steps. The first response only yields video ids, which getIDS joins into a
 * comma list. video() then refetches those ids with the snippet, contentDetails and statistics
 * parts, carrying over the first page's total count and next-page token so that paging continues
 * from the listing. Each public fetch catches its errors and returns null, an empty string or a
 * partly filled object instead of throwing.
 */
package com.ralravik.vutube.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.TypedValue;

import com.ralravik.vutube.vo.Item;
import com.ralravik.vutube.vo.PlayItem;
import com.ralravik.vutube.vo.PlayList;
import com.ralravik.vutube.vo.YoutubeVO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpManager extends HttpHelper {
	private PreferencesManager pm;
	private String key;
	
	public HttpManager(Context c){
		super(c);
		mContext = c;
		pm = new PreferencesManager(c);
		// Appended to every v3 URL, and replaced by <key> wherever a URL is logged.
		key = "YOUR_API_KEY";
	}
	
	/**
	 * Returns the whole body as one string. A non-200 status gives "", and a network or read error
	 * gives whatever was read before it, possibly "". The request is sent to apiUrl(url), not to
	 * url itself.
	 */
	public String readYoutubeFeed(String url){  
        StringBuilder jsonData = new StringBuilder();  
        HttpClient client = new DefaultHttpClient();  
        try {
        	URLEncoder.encode(url,"UTF-8");
        } catch (UnsupportedEncodingException e1) {
        	Log.i("crom", "UnsupportedEncodingException = "+e1.toString());
        }
        // HttpGet으로 HttpRequest를 준비.  
        HttpGet getRequest = new HttpGet(apiUrl(url));    
        try {  
            // Client가 Network로 HTTP Request를 전송   
            HttpResponse getResponse = client.execute(getRequest);  
            final int statusCode = getResponse.getStatusLine().getStatusCode();  
            Log.i("crom", "statusCode = "+statusCode);
            if (statusCode != HttpStatus.SC_OK) {   
                return "";  
            }  
            HttpEntity getResponseEntity = getResponse.getEntity();   
            InputStream httpResponseStream = getResponseEntity.getContent();  
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponseStream,"UTF-8"));    
            // readLine drops line terminators, so the lines are joined with no separator.
            for (String line = null; (line = bufferedReader.readLine()) != null;) { 
	        	jsonData.append(line);  
            }  
        } catch (Exception e) {  
        	Log.i("crom", "Exception = "+e.toString());
        } finally {
        	// Closes the response's connection, read or not.
        	client.getConnectionManager().shutdown();
        }  
        return jsonData.toString();  
    }
	
	/**
	 * With nextPage "ABC" this gives "&maxResults=10&pageToken=ABC", and with null it gives just
	 * "&maxResults=10".
	 */
	private String commonParams(String nextPage){
		StringBuilder sb = new StringBuilder();
		sb.append("&maxResults=").append("10");
		if (nextPage != null) sb.append("&pageToken=").append(nextPage);
		return sb.toString();
	}
	
	/**
	 * Search results carry the id under ID.videoId and playlist items under
	 * snippet.resourceId.videoId. An item whose path throws is skipped. The result keeps a
	 * trailing comma, as in "a,b,".
	 */
	private String getIDS(List<Item> list, boolean isSearch){
		StringBuilder sb = new StringBuilder();
		for (Item i : list){
			try{
				if (isSearch) sb.append(i.ID.videoId).append(",");
				else sb.append(i.snippet.resourceId.videoId).append(",");
			}catch (Exception e) {
			}
		}
		return sb.toString();
	}

	/**
	 * total and nextToken overwrite the values in the by-id response, so the returned page reports
	 * the listing's count and token instead of the lookup's own.
	 */
	public YoutubeVO video(String ids, int total, String nextToken){
		try {
			StringBuilder sb = new StringBuilder("https://www.googleapis.com/youtube/v3/videos?");
			sb.append("part=snippet,id,contentDetails,statistics");
			sb.append("&id=").append(ids);
			sb.append("&key=").append(key);
			String result = readYoutubeFeed(sb.toString());
			YoutubeVO vo = new YoutubeVO().binder(result);
			vo.pageInfo.totalResults = total;
			vo.nextPageToken = nextToken;
			return vo;
		} catch (Exception e) {
			Log.i("crom", "video e = "+e.toString());
			disconnect();
		}
		return null;
	}
	
	public YoutubeVO playListItems(String id, String nextToken) {
		try {
			StringBuilder sb = new StringBuilder("https://www.googleapis.com/youtube/v3/playlistItems?");
			sb.append("part=snippet");
			sb.append("&playlistId=").append(id);
			sb.append("&key=").append(key).append(commonParams(nextToken));
			String result = readYoutubeFeed(sb.toString());
			YoutubeVO vo = new YoutubeVO().binder(result);
			// The playlist entries are fetched a second time through video() to get their
			// contentDetails and statistics parts.
			return video(getIDS(vo.items, false), vo.pageInfo.totalResults, vo.nextPageToken);	
		} catch (Exception e) {
			Log.i("crom", "playListItems e = "+e.toString());
			disconnect();	
		}
		return null;
	}
	
	public YoutubeVO playLists(String nextToken, String channel) {
		try {
			StringBuilder sb = new StringBuilder("https://www.googleapis.com/youtube/v3/playlists?");
			sb.append("part=snippet");
			sb.append("&channelId=").append(channel);
			sb.append("&key=").append(key).append(commonParams(nextToken));
			Log.i("crom", sb.toString().replace(key, "<key>"));
			String result = readYoutubeFeed(sb.toString());
			return new YoutubeVO().binder(result);
		} catch (Exception e) {
			Log.i("crom", "playList e = "+e.toString());
			disconnect();
		}
		return null;
	}
	
	public YoutubeVO search(String type, String q, String nextToken, String order, String channelId) {
		// A null channelId leaves the search unscoped across all channels.
		String channel = channelId == null ? "" : "&channelId="+channelId;
		try {
			StringBuilder sb = new StringBuilder("https://www.googleapis.com/youtube/v3/search?");
			sb.append("part=snippet");
			sb.append("&type=").append(type).append(channel);
			// A null q makes encode throw, and the method then returns null.
			sb.append("&q=").append(URLEncoder.encode(q));
			sb.append("&key=").append(key).append(commonParams(nextToken));
			sb.append("&order=").append(order);
			Log.i("crom", sb.toString().replace(key, "<key>"));
			String result = readYoutubeFeed(sb.toString());
			YoutubeVO vo = new YoutubeVO().binder(result);
			// Only video searches go through the second videos lookup, and every other type
			// returns the search response as bound.
			if ("video".equals(type))
				return video(getIDS(vo.items, true), vo.pageInfo.totalResults, vo.nextPageToken);		
			else
				return vo;
		} catch (Exception e) {
			Log.i("crom", "search e = "+e.toString());
			disconnect();	
		}
		return null;
	}
	
	/**
	 * The key parameter shadows the API key field and is used as the playlist id here. Reads one
	 * page of up to fifty entries, and a failure partway leaves the PlayList holding the entries
	 * added before it.
	 */
	public PlayList playList(String key, int start) {
		PlayList playList = new PlayList();
		String url = "https://gdata.youtube.com/feeds/api/playlists/"+key+"?v=2&alt=jsonc&start-index="+start+"&max-results=50";
		try {
			String result = readYoutubeFeed(url);
			JSONObject root = new JSONObject(result).getJSONObject("data");
			playList.totalItems = root.getInt("totalItems");
			JSONArray items = root.getJSONArray("items");
			for (int i=0; i<items.length(); i++) {
				PlayItem pi = new PlayItem();
				JSONObject ob = items.getJSONObject(i).getJSONObject("video");
				pi.id = ob.getString("id");
				// Keeps only the year-month-day part before "T", the form that dayCount expects.
				pi.update = ob.getString("uploaded").split("T")[0];
				// Uploads less than four whole days old are flagged as new.
				pi.isNew = dayCount(pi.update) < 4;
				pi.title = ob.getString("title");
				pi.thumbnail = ob.getJSONObject("thumbnail").getString("sqDefault");
				// The feed gives seconds, which are stored as milliseconds, so 215 becomes 215000.
				pi.duration = 1000 * ob.getInt("duration");
				// These fields are read in order. If viewCount is missing, rating and description
				// stay unset too, but the entry is still added.
				try {
					pi.viewCount = ob.getInt("viewCount");
					pi.rating = ob.getString("rating");
					pi.description = ob.getString("description");
				} catch (Exception e) {}
				
				playList.list.add(pi);
			}
		} catch (Exception e) {}
		return playList;
	}
	
	/**
	 * Counts whole days from the given date, at hour and minute zero, up to now using integer
	 * division. For example, 3 days and 20 hours elapsed gives 3. The month is reduced by one
	 * because Calendar months start at 0.
	 */
	public static long dayCount(String update) {
		Calendar now = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		String[] date = update.split("-");
		cal.set(Integer.parseInt(date[0]), Integer.parseInt(date[1])-1, Integer.parseInt(date[2]), 0, 0);
		long cha = (now.getTimeInMillis() - cal.getTimeInMillis())/1000;
		return cha/86400;
	}
	
	/**
	 * Downloads an image and scales it to a square, so the aspect ratio is not kept. Returns null
	 * when an IOException occurs or the data cannot be decoded.
	 */
	public Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(apiUrl(src));
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        connection.disconnect();
	        // Data that is no image, or cut short, decodes to null.
	        if (myBitmap == null) return null;
	        // Converts 50dp to pixels for the screen density, so at density 2.0 the size is 100.
	        int size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContext.getResources().getDisplayMetrics());
	        return Bitmap.createScaledBitmap(myBitmap, size, size, false);
	    } catch (IOException e) {
	    	
	    }
	    return null;
	}	
}
