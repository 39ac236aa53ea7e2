/*
 * Wraps the private "info" shared preferences with typed getters and setters. One editor is made
 * at construction and reused, and each setter commits synchronously. Unset values read as 1 for
 * link and null for the strings.
 */
package com.ralravik.vutube.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

	private SharedPreferences pref;
	private SharedPreferences.Editor saver;

	public PreferencesManager(Context c){
		pref  = c.getSharedPreferences("info", Context.MODE_PRIVATE);
		saver = pref.edit();
	}

	public void setLink(int link){
		saver.putInt("link", link);
		saver.commit();
	}
	
	public int getLink(){
		return pref.getInt("link", 1);
	}
	
	public void setLinks(String links){
		saver.putString("links", links);
		saver.commit();
	}
	
	public String getLinks(){
		return pref.getString("links", null);
	}
	
	public void setUploadsKey(String key){
		saver.putString("upload", key);
		saver.commit();
	}
	
	public String getUploadsKey(){
		return pref.getString("upload", null);
	}
}
