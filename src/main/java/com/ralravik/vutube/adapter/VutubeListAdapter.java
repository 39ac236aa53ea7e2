package com.ralravik.vutube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.ralravik.vutube.manager.DataBaseManager;
import com.ralravik.vutube.util.lazydownloader.ImageLoader;
import com.ralravik.vutube.vo.Item;

import java.util.ArrayList;

/**
 * Base of the video, playlist and channel adapters. In a bookmark list (isBookmark) a removed
 * bookmark's row is dropped as well.
 */
public abstract class VutubeListAdapter extends BaseAdapter {
	protected Context mContext;
	protected boolean mIsBookmark;
	protected ArrayList<Item> items = new ArrayList<Item>();
	protected LayoutInflater Inflater;
	protected DataBaseManager dbm;
	protected ImageLoader imageLoader;

	public VutubeListAdapter(Context context, boolean isBookmark) {
		mContext = context;
		mIsBookmark = isBookmark;
		Inflater = LayoutInflater.from(context);
		dbm = new DataBaseManager(context);
		imageLoader = ImageLoader.getInstance(context);
	}

	/**
	 * Keeps a copy, so the caller's list may change until it sets the items again.
	 */
	public void setItems(ArrayList<Item> items) {
		this.items = new ArrayList<Item>(items);
	}
}
