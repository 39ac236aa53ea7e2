/*
 * Binds channel rows for a list view from the inherited items list, reusing each row's views
 * through a tagged ViewHolder. Each bind reads the channel's bookmark state from dbm and sets the
 * bookmark icon to match. Tapping the bookmark area opens a confirm dialog that adds or deletes
 * the bookmark, then rebinds the list. Tapping the row opens ChannelHomeActivity with the channel
 * id and its thumbnail URL. The nested ID's channelId, when present, replaces item.id before any
 * of this, so lookup, writes and navigation all use the same key.
 */
package com.ralravik.vutube.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravik.vutube.ChannelHomeActivity;
import com.ralravik.vutube.R;
import com.ralravik.vutube.util.lazydownloader.ImageLoader;
import com.ralravik.vutube.vo.ChannelItem;
import com.ralravik.vutube.vo.Item;
import com.ralravik.vutube.widget.DialogView;

import java.util.ArrayList;

public class ChannelListAdapter extends VutubeListAdapter {
	/**
	 * Holds only the row being bound. getView reassigns it each call, from a new inflate or from
	 * the recycled view's tag.
	 */
	private ViewHolder holder;

	public ChannelListAdapter(Context context,boolean isBookmark) {
		super(context,isBookmark);
	}

	public void setItems(ArrayList<Item> items) {
		super.setItems(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Item getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when a row is removed in bookmark mode.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Item item = items.get(position);

		View v = convertView;

		// A null convertView means no row is free to recycle. findViewById runs once per inflated
		// row, and the holder is stored as the tag so later binds skip the lookups.
		if (v == null) {
			holder = new ViewHolder();
			v = Inflater.inflate(R.layout.list_channel_item, parent, false);

			holder.thumb = (ImageView) v.findViewById(R.id.img);
			holder.book = (ImageView) v.findViewById(R.id.book);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.push = (LinearLayout) v.findViewById(R.id.push);
			holder.bookmarkRoot = (RelativeLayout) v.findViewById(R.id.bookmarkRoot);

			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}

		// This writes into the shared Item, so the replacement persists for later binds and for
		// the bookmark key used below.
		if(item.ID!=null&&item.ID.channelId!=null){
			item.id = item.ID.channelId;
		}
		
		// Read once per bind and captured by the click listener below. After a bookmark change,
		// notifyDataSetChanged makes the list rebind, which refreshes both this flag and the icon.
		final boolean isBookmark = dbm.isBookmark(item.id);
		
		if(isBookmark){
			holder.book.setBackgroundResource(R.drawable.bookmark_p);
		}else{
			holder.book.setBackgroundResource(R.drawable.bookmark_d);
		}
		
		holder.bookmarkRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The same two codes, 100 and 200, are passed to the dialog as its last arguments.
				// The handler acts only on 100 (remove or add) and does nothing on 200 (cancel).
				if(isBookmark){
					DialogView.twoButtonDialogShow(mContext, 0, null, mContext.getString(R.string.bookmark_remove_content),  mContext.getString(R.string.common_remove),  
							mContext.getString(R.string.common_cancel), new Handler(){
						public void handleMessage(Message msg) {
							  switch (msg.what) {
							  case 100:
								  dbm.deleteBookmark(item.id);
								  // When the adapter lists bookmarks, the deleted channel's row
								  // also leaves the list, using the position captured when this
								  // row was bound.
								  if(mIsBookmark){
									  items.remove(position);
								  }
								  notifyDataSetChanged();
								  break;
							  case 200:
								  break;
							  }
						  }
						}, 100, 200);
				}else{
					DialogView.twoButtonDialogShow(mContext, 0, null, mContext.getString(R.string.bookmark_add_content),  mContext.getString(R.string.common_add),  
							mContext.getString(R.string.common_cancel), new Handler(){
						public void handleMessage(Message msg) {
							  switch (msg.what) {
							  case 100:
								  dbm.insertBookmark("channel", item.jsonData ,item.id);
								  notifyDataSetChanged();
								  break;
							  case 200:
								  break;
							  }
						  }
						}, 100, 200);
				}
			}
		});

		// The same URL feeds the image load and the channelIconUrl extra, so the next screen gets
		// the icon shown here.
		final String thumb = item.snippet.thumbnails.mdefault.url;
		imageLoader.download(ImageLoader.RunType.MULTI, thumb, holder.thumb, R.drawable.image_loading, null);

		holder.title.setText(item.snippet.title);

		holder.push.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, ChannelHomeActivity.class).putExtra("channelID", item.id).putExtra("channelIconUrl", thumb));
			}
		});

		return v;
	}
	
	private ChannelItem getForDataBaseModel(Item item) {
		ChannelItem ci = new ChannelItem();
		ci.id = item.id;
		ci.updated = item.snippet.publishedAt;
		ci.created = item.snippet.publishedAt;
		ci.title = item.snippet.title;
		ci.thumbnail = item.snippet.thumbnails.mdefault.url;
		ci.size = "";

		return ci;
	}

	class ViewHolder {
		public ImageView thumb, book;
		public TextView  title;
		public LinearLayout push;
		public RelativeLayout bookmarkRoot;
	}
}
