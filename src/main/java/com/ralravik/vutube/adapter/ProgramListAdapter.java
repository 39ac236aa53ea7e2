/*
 * Binds playlist rows from the inherited items list, reusing each row's views through a tagged
 * ViewHolder. Each row shows a thumbnail, the title, the publish text and a "new" banner. It also
 * shows a bookmark icon whose state comes from dbm. Tapping the bookmark area asks for
 * confirmation, then inserts or deletes a "playlist" bookmark and rebinds the list. Tapping the
 * row starts DetailListActivity with the playlist id under "key". The nested ID's playlistId, when
 * present, overwrites item.id first, so every lookup and write uses it.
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

import com.ralravik.vutube.DetailListActivity;
import com.ralravik.vutube.R;
import com.ralravik.vutube.util.lazydownloader.ImageLoader;
import com.ralravik.vutube.vo.ChannelItem;
import com.ralravik.vutube.vo.Item;
import com.ralravik.vutube.widget.DialogView;

import java.util.ArrayList;

public class ProgramListAdapter extends VutubeListAdapter {

	/**
	 * Holds only the row being bound. getView reassigns it each call, from a new inflate or from
	 * the recycled view's tag.
	 */
	private ViewHolder holder;

	public ProgramListAdapter(Context context,boolean isBookmark) {
		super(context, isBookmark);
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

		// Rows are inflated only when no recycled view is given. The holder keeps the found views
		// and is stored as the tag for reuse.
		if (v == null) {
			holder = new ViewHolder();
			v = Inflater.inflate(R.layout.list_playlist_item, parent, false);

			holder.thumb = (ImageView) v.findViewById(R.id.img);
			holder.book = (ImageView) v.findViewById(R.id.book);
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.update = (TextView) v.findViewById(R.id.update);
			holder.push = (LinearLayout) v.findViewById(R.id.push);
			holder.newBanner = (ImageView) v.findViewById(R.id.newBanner);
			holder.bookmarkRoot = (RelativeLayout) v.findViewById(R.id.bookmarkRoot);

			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// This changes the shared Item, so later binds and the bookmark key below see the playlist
		// id.
		if(item.ID!=null&&item.ID.playlistId!=null){
			item.id = item.ID.playlistId;
		}

		// Both branches are needed because a recycled row may still show the banner from another
		// item. INVISIBLE keeps the banner's space in the layout.
		if(item.snippet.isNew){
			holder.newBanner.setVisibility(View.VISIBLE);
		}else{
			holder.newBanner.setVisibility(View.INVISIBLE);
		}

		// Captured by the listener for this bind. notifyDataSetChanged after a change rebinds the
		// row, so the flag and icon follow the database.
		final boolean isBookmark = dbm.isBookmark(item.id);

		if(isBookmark){
			holder.book.setBackgroundResource(R.drawable.bookmark_p);
		}else{
			holder.book.setBackgroundResource(R.drawable.bookmark_d);
		}

		holder.bookmarkRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Codes 100 and 200 are passed to the dialog as its last arguments. Only 100
				// triggers the delete or insert, and 200 is left as a no-op.
				if(isBookmark){
					DialogView.twoButtonDialogShow(mContext, 0, null, mContext.getString(R.string.bookmark_remove_content),  mContext.getString(R.string.common_remove),  
							mContext.getString(R.string.common_cancel), new Handler(){
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 100:
								dbm.deleteBookmark(item.id);
								// In bookmark mode the row is dropped from the list at the
								// position captured at bind time, then the list redraws.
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
								dbm.insertBookmark("playlist", item.jsonData ,item.id);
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

		final String thumb = item.snippet.thumbnails.mdefault.url;
		imageLoader.download(ImageLoader.RunType.MULTI, thumb, holder.thumb, R.drawable.image_loading, null);

		holder.title.setText(item.snippet.title);
		holder.update.setText(item.snippet.publishedAt);

		holder.push.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// item.id here is the playlistId when the nested ID supplied one.
				mContext.startActivity(new Intent(mContext, DetailListActivity.class).putExtra("key", item.id));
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
		public ImageView thumb, book, newBanner;
		public TextView  title, update;
		public LinearLayout push;
		public RelativeLayout bookmarkRoot;
	}
}
