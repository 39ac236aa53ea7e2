/*
 * Keeps a local SQLite store with two tables: watch rows hold a playback position and a
 * last-watched timestamp per video key, and bookmark rows hold a JSON payload tagged with a type
 * and an id. Each method opens its own database handle, runs one query or write, and closes the
 * handle before returning, so calls do not depend on a shared open connection. updateMil and
 * updateWatchMil only update existing rows, so a key must first be added with insertKey.
 * insertBookmark checks isBookmark first so that one id is stored at most once.
 */
package com.ralravik.vutube.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralravik.vutube.vo.Item;
import com.ralravik.vutube.vo.VideoTime;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class DataBaseManager extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	private static final int DATABASE_VERSION = 2;
	// db name
	private static final String DB_NAME = "vutube.db";
	
	// watch key
	private static final String WATCH = "watch";
	private static final String WATCH_CREATE_TABLE = "create table "+WATCH+" "+
	"(_id integer primary key autoincrement, youtube_key TEXT, current_time INTEGER, watch_time INTEGER DEFAULT 0);";
	
	// bookmark
	private static final String BOOKMARK = "bookmark";
	private static final String BOOKMARK_CREATE_TABLE = "create table "+BOOKMARK+" "+
	"(_id integer primary key autoincrement, type TEXT, vutube_data TEXT, vutube_id TEXT);";

	// watch key item
	private static final String YOUTUBE_KEY = "youtube_key";
	private static final String CURRENT_TIME = "current_time";
	private static final String WATCH_TIME = "watch_time";

	public DataBaseManager(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(WATCH_CREATE_TABLE);
		db.execSQL(BOOKMARK_CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs only on a version increase: tables from the earlier schema are dropped without
		// copying their rows, then the two current tables are created.
		if (oldVersion < newVersion) {
			db.execSQL("DROP TABLE IF EXISTS bj");
			db.execSQL("DROP TABLE IF EXISTS bookmark_program");
			db.execSQL("DROP TABLE IF EXISTS bookmark_video");
			db.execSQL(WATCH_CREATE_TABLE);
			db.execSQL(BOOKMARK_CREATE_TABLE);
		}
	}

	public VideoTime selectCurrentTime(String key){
		// When no row matches, this fresh VideoTime is returned unchanged.
		VideoTime time = new VideoTime();
		SQLiteDatabase sql = getReadableDatabase();
		// Only the first matching row is read, so if a key was inserted twice the later rows are
		// ignored.
		Cursor cursor = sql.rawQuery("SELECT * FROM " + WATCH + " WHERE "+YOUTUBE_KEY+"=?;", new String[]{String.valueOf(key)});
		if (cursor.moveToFirst()){
			// columns: _id, youtube_key, current_time, watch_time
			time.currentTime = cursor.getInt(2);
			time.watchTime = cursor.getLong(3);
		}
		cursor.close();
		sql.close();
		return time;
	}
	
	public void insertKey(String key){
		SQLiteDatabase sql = getWritableDatabase();
		ContentValues content = new ContentValues();
		content.put(YOUTUBE_KEY, key);
		content.put(CURRENT_TIME, 0);
		// watch_time holds epoch milliseconds from the device clock, which is why
		// selectCurrentTime reads it with getLong.
		content.put(WATCH_TIME, Calendar.getInstance().getTimeInMillis());
		sql.insert(WATCH, null, content);
		sql.close();
	}

	public void updateMil(String key, int mil){
		SQLiteDatabase sql = getWritableDatabase();
		ContentValues content = new ContentValues();
		content.put(CURRENT_TIME, mil);
		content.put(WATCH_TIME, Calendar.getInstance().getTimeInMillis());
		// Changes every row with this key, and when no row exists for the key nothing changes.
		sql.update(WATCH, content, YOUTUBE_KEY+"=?", new String[]{String.valueOf(key)});
		sql.close();
	}
	
	/**
	 * Refreshes only the last-watched timestamp and leaves the saved position alone.
	 */
	public void updateWatchMil(String key){
		SQLiteDatabase sql = getWritableDatabase();
		ContentValues content = new ContentValues();
		content.put(WATCH_TIME, Calendar.getInstance().getTimeInMillis());
		sql.update(WATCH, content, YOUTUBE_KEY+"=?", new String[]{String.valueOf(key)});
		sql.close();
	}

	public ArrayList<Item> selectBookmark(String type){
		ArrayList<Item> list = new ArrayList<Item>();
		SQLiteDatabase sql = getReadableDatabase();
		Cursor cursor = sql.rawQuery("SELECT * FROM " + BOOKMARK + " WHERE type=?", new String[]{String.valueOf(type)});
		while (cursor.moveToNext()) {
			// A row whose vutube_data fails to parse or bind is skipped, so the list can be
			// shorter than the number of matching rows.
			try{
				// columns: _id, type, vutube_data, vutube_id
				Item item = new Item().binder(new JSONObject(cursor.getString(2)));
				// _id and type are taken from the columns, overriding whatever binder set from the
				// JSON.
				item._id = cursor.getInt(0);
				item.type = cursor.getString(1);
				list.add(item);
			}catch (Exception e) {
				
			}
		}
		cursor.close();
		sql.close();
		return list;
	}

	public boolean isBookmark(String id) {
		SQLiteDatabase sql = getReadableDatabase();
		Cursor cursor = sql.rawQuery("SELECT * FROM " + BOOKMARK + " WHERE vutube_id=?", new String[]{String.valueOf(id)});
		boolean issave = false;
		if (cursor.moveToFirst())
			issave = true;
		cursor.close();
		sql.close();
		return issave;
	}

	public void insertBookmark(String type, String jsonData, String id) {
		// The duplicate check opens and closes its own readable handle before the writable one is
		// opened.
		if (!isBookmark(id)) {
			SQLiteDatabase sql = getWritableDatabase();
			ContentValues content = new ContentValues();
			content.put("type", type);
			content.put("vutube_data", jsonData);
			content.put("vutube_id", id);
			sql.insert(BOOKMARK, null, content);
			sql.close();
		}
	}

	public void deleteBookmark(String id) {
		SQLiteDatabase sql = getWritableDatabase();
		// Removes every row with this id, and an unknown id deletes nothing.
		sql.delete(BOOKMARK, "vutube_id" + "=?", new String[]{String.valueOf(id)});
		sql.close();
	}
}
