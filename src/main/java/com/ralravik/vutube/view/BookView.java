/*
 * Shows the saved bookmarks in three tabs, one each for videos, playlists and channels. getView
 * inflates the layout once and wires each tab to init with its kind. getView, onResume and every
 * tab tap then call init. init stores the kind, marks its tab, keeps or swaps the list adapter to
 * fit that kind and fills it from the database, so each call rereads the bookmarks.
 */
package com.ralravik.vutube.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralravik.vutube.R;
import com.ralravik.vutube.adapter.ChannelListAdapter;
import com.ralravik.vutube.adapter.ProgramListAdapter;
import com.ralravik.vutube.adapter.VideoListAdapter;
import com.ralravik.vutube.adapter.VutubeListAdapter;
import com.ralravik.vutube.manager.DataBaseManager;

public class BookView extends BaseView{
	private TextView program, video, channel;
	
	/**
	 * The last chosen kind, which onResume and getView reload; it starts on videos.
	 */
	private String type = "video";
	private VutubeListAdapter adapter;
	
	private DataBaseManager dbm;

	public BookView(Context context){
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// init() replaces the adapter only when its class differs, so the video tab keeps this one
		// until another tab is chosen: a bookmark list, which drops a removed bookmark's row.
		adapter = new VideoListAdapter(mContext, true);
		dbm = new DataBaseManager(mContext);
	}
	
	@Override
	public void onResume() {
		init(type);
	}

	/**
	 * Needs getView to have run first, since it uses the tab views and the list that getView
	 * finds. A kind other than the three names resets all tabs and rebinds the current adapter
	 * with the rows it already had.
	 */
	private void init(String type){
		this.type = type;
		
		// Every tab is reset to the plain look before the chosen one is marked below.
		program.setBackgroundColor(Color.parseColor("#fafafa"));
		video.setBackgroundColor(Color.parseColor("#fafafa"));
		channel.setBackgroundColor(Color.parseColor("#fafafa"));
		
		program.setTextColor(Color.parseColor("#424242"));
		video.setTextColor(Color.parseColor("#424242"));
		channel.setTextColor(Color.parseColor("#424242"));
		
		if(type.equals("video")){
			if(!(adapter instanceof VideoListAdapter)) adapter = new VideoListAdapter(mContext, true);
			
			video.setBackgroundColor(Color.parseColor("#0086d9"));
			video.setTextColor(Color.parseColor("#ffffff"));
			// The same name selects the rows from the database, so the tab, the adapter and the
			// rows match.
			adapter.setItems(dbm.selectBookmark("video"));
		}else if(type.equals("playlist")){
			if(!(adapter instanceof ProgramListAdapter)) adapter = new ProgramListAdapter(mContext, true);
			
			program.setBackgroundColor(Color.parseColor("#0086d9"));
			program.setTextColor(Color.parseColor("#ffffff"));
			adapter.setItems(dbm.selectBookmark("playlist"));
		}else if(type.equals("channel")){
			if(!(adapter instanceof ChannelListAdapter)) adapter = new ChannelListAdapter(mContext, true);
			
			channel.setBackgroundColor(Color.parseColor("#0086d9"));
			channel.setTextColor(Color.parseColor("#ffffff"));
			adapter.setItems(dbm.selectBookmark("channel"));
		}
		
		// Rebinding here covers a swapped adapter; the notify redraws one that was kept.
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public View getView() {
		if(v == null){
			v = inflater.inflate(R.layout.bookmark, null, false);
			
			program = (TextView) v.findViewById(R.id.program);
			video = (TextView) v.findViewById(R.id.video);
			channel = (TextView) v.findViewById(R.id.channel);
			
			video.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					init("video");
				}
			});
			program.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					init("playlist");
				}
			});
			channel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					init("channel");
				}
			});
			
			listView = (ListView) v.findViewById(R.id.listView1);
			listView.setDivider(null);
			listView.setAdapter(adapter);
			setEmptyView();
		}
		// Runs on every call, not only the first, so a returning screen shows the current
		// bookmarks.
		init(type);
		
		return v;
	}

}
