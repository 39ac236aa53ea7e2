package com.ralravik.vutube.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.ralravik.vutube.ChannelHomeActivity;
import com.ralravik.vutube.R;
import com.ralravik.vutube.manager.HttpManager;
import com.ralravik.vutube.util.MyUtil;
import com.ralravik.vutube.vo.Item;
import com.ralravik.vutube.widget.ListFooterView;
import com.ralravik.vutube.widget.TopBar;

import java.util.ArrayList;

/**
 * Base for the list screens. Subclasses must set mContext, inflater, listView and topbar before
 * calling these helpers.
 */
public abstract class BaseView {
	protected Context mContext;
	
	protected ListView listView;
	
	protected View v;
	protected TopBar topbar;
	protected LayoutInflater inflater;

	protected int maxIdx;
	protected String nextPageKey;
	protected String order = "date";
	/**
	 * Counts the page requests. Only the answer to the latest is applied, so one that a new search
	 * or order replaced while it loaded is dropped.
	 */
	protected int requests;
	
	protected ListFooterView footer;
	protected View footerView;
	
	protected ArrayList<Item> items = new ArrayList<Item>();
	
	private Bitmap icon;
	/**
	 * Guards the channel icon fetch so it runs at most once per instance, even when the download
	 * returns nothing.
	 */
	protected boolean isTryThumbnailSet = false;
	
	protected String channelID;
	protected String q;
	
	protected String channelUploadID;
	/**列表父视图类*/
	public BaseView(){
		
	}
	
	public abstract View getView();
	
	public abstract void onResume();
	
	/**
	 * Shows the top bar's left area only on a channel's own screen, that is, when channelID is
	 * non-null.
	 */
	protected void initLeftLayout(){
		if(channelID != null){
			topbar.leftLayoutVisible(View.VISIBLE);
		}else{
			topbar.leftLayoutVisible(View.GONE);
		}
	}
	
	/**
	 * Downloads the icon on a worker thread. When channelID is non-null, mContext must be a
	 * ChannelHomeActivity.
	 */
	protected void setThumbnail(){
		if(!isTryThumbnailSet && channelID != null){
			new Thread(new Runnable(){
				public void run() {
					 HttpManager tm = new HttpManager(mContext);
					 icon = tm.getBitmapFromURL(((ChannelHomeActivity) mContext).getChannelIconUrl());
					 handler.sendEmptyMessage(1);
				}
				
			}).start();
			// Set as soon as the thread starts, so a second call before the download finishes
			// starts no new download.
			isTryThumbnailSet = true;
		}
	}
	
	/**
	 * Bound to the creating thread's looper, so the image is set on that thread. A null icon
	 * leaves the top bar unchanged.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(icon != null){
				topbar.getIconImageView().setImageBitmap(MyUtil.getCircleBitmap(icon));
			}
		}
	};
	
	/**
	 * Needs listView set in its parent. Shows centered 20sp text filling the parent while the
	 * adapter has no rows; the text is added to that parent, since a list shows its empty view only
	 * by its visibility.
	 */
	protected void setEmptyView(){
		TextView text = new TextView(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		text.setLayoutParams(params);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		text.setTextColor(Color.BLACK);
		text.setText(mContext.getResources().getString(R.string.empty));
		
		((ViewGroup) listView.getParent()).addView(text);
		listView.setEmptyView(text);
	}
	
}
