/*
 * Binds video rows from the inherited items list. Each row shows playback progress from the
 * position dbm stored for the video. makeDuration turns the contentDetails duration text into
 * milliseconds. That value sets the progress bar's max, decides the "complete" label, and goes
 * into the PlayItem. millisToTime formats the current position and the duration for the label.
 * Tapping the row records the video through dbm, then starts VideoPage with a PlayItem built by
 * getForDataBaseModel and the stored position under "mil". The bookmark icon works as in the other
 * list adapters: a confirm dialog, then a "video" bookmark insert or delete and a rebind.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralravik.vutube.R;
import com.ralravik.vutube.VideoPage;
import com.ralravik.vutube.util.lazydownloader.ImageLoader;
import com.ralravik.vutube.vo.Item;
import com.ralravik.vutube.vo.PlayItem;
import com.ralravik.vutube.vo.VideoTime;
import com.ralravik.vutube.widget.DialogView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class VideoListAdapter extends VutubeListAdapter {

	/**
	 * Holds only the row being bound. getView reassigns it each call, from a new inflate or from
	 * the recycled view's tag.
	 */
	private ViewHolder holder;


	public VideoListAdapter(Context context,boolean isBookmark) {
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

		// The holder is filled once per inflated row and kept in the tag, so recycled rows skip
		// the view lookups.
		if (v == null) {
			holder = new ViewHolder();
			v = Inflater.inflate(R.layout.list_video_item, parent, false);

			holder.time = (TextView) v.findViewById(R.id.time);
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.update = (TextView) v.findViewById(R.id.update);
			holder.viewCount = (TextView) v.findViewById(R.id.viewCount);
			holder.score = (TextView) v.findViewById(R.id.score);
			holder.bar = (ProgressBar) v.findViewById(R.id.progressBar);
			holder.root = (LinearLayout) v.findViewById(R.id.root);
			holder.newBanner = (ImageView) v.findViewById(R.id.newBanner);
			holder.thumb = (ImageView) v.findViewById(R.id.img);
			holder.book = (ImageView) v.findViewById(R.id.book);

			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}
		// The stored position drives the progress bar and the time label, and is also passed on as
		// the "mil" extra.
		final VideoTime time = dbm.selectCurrentTime(item.id);
		final String thumb = item.snippet.thumbnails.mdefault.url;
		imageLoader.download(ImageLoader.RunType.MULTI, thumb, holder.thumb, R.drawable.image_loading, null);
		final int current = time.currentTime;
		final int duration = makeDuration(item.contentDetails.duration);
		// The max is set before the progress because ProgressBar clamps progress to the current
		// max. A recycled row could still hold a shorter video's max.
		holder.bar.setMax(duration);
		holder.bar.setProgress(current);

		// A 2-second margin counts near-finished videos as complete. For example, with a duration
		// of 300000 and a current of 298500, the check 298000 <= 298500 holds. A duration of 0, as
		// from unparsable text, marks any non-negative position as complete.
		if(duration-2000<=current){ // 끝까지 시청한 동영상
			holder.time.setText(mContext.getString(R.string.video_view_complete));
		}else{
			holder.time.setText(millisToTime(current)+" / "+millisToTime(duration));
		}
		holder.update.setText(item.snippet.publishedAt);
		holder.viewCount.setText(item.statistics.viewCount);
		// String concatenation makes setText receive a CharSequence. An int passed directly would
		// be taken as a resource id.
		holder.score.setText(""+item.statistics.likeCount);
		holder.name.setText(item.snippet.title);
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dbm.insertKey(item.id);
				dbm.updateWatchMil(item.id);
				mContext.startActivity(new Intent(mContext, VideoPage.class).putExtra("playitem", getForDataBaseModel(item)).putExtra("mil", current));
			}
		});

		if(item.snippet.isNew){
			holder.newBanner.setVisibility(View.VISIBLE);
		}else{
			holder.newBanner.setVisibility(View.INVISIBLE);
		}

		// Captured by the book listener for this bind. notifyDataSetChanged after a change rebinds
		// the row and rereads it.
		final boolean isBookmark = dbm.isBookmark(item.id);

		if(isBookmark){
			holder.book.setBackgroundResource(R.drawable.bookmark_p);
		}else{
			holder.book.setBackgroundResource(R.drawable.bookmark_d);
		}

		holder.book.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Codes 100 and 200 are passed to the dialog as its last arguments. Only 100
				// deletes or inserts, and in bookmark mode the delete also removes the row at its
				// bound position.
				if(isBookmark){
					DialogView.twoButtonDialogShow(mContext, 0, null, mContext.getString(R.string.bookmark_remove_content),  mContext.getString(R.string.common_remove),  
							mContext.getString(R.string.common_cancel), new Handler(){
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 100:
								dbm.deleteBookmark(item.id);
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
								dbm.insertBookmark("video", item.jsonData ,item.id);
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

		return v;
	}
	
	/**
	 * Formats milliseconds as H:mm:ss. Whole days are dropped first, and the hour count is written
	 * into the pattern as literal digits, so only mm:ss come from the formatter, which reads them in
	 * UTC so that no zone's offset shifts them. For example, 3725000 gives "1:02:05", and 90000000
	 * gives "1:00:00".
	 */
	private String millisToTime(int mil) {

		// For example, 90000000 gives days 1, leaving 3600000 ms.
		int days = mil / 86400000; // 날짜 수
		mil -= days * 1000 * 60 * 60 * 24; // 날짜제외 밀리초

		// 시간은 패턴에 숫자로 직접 넣고 분:초만 포맷
		int hours = mil / 3600000;
		String pattern = hours + ":mm:ss";
		SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.KOREA);
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

		// The date still contains the hour part, but the pattern prints only minutes and seconds
		// from it. The hour shown comes from the literal in the pattern.
		return formatter.format(new Date(mil));
	}


	/**
	 * Converts ISO 8601 duration text such as "PT1H2M3S" into milliseconds by peeling off hours,
	 * then minutes, then seconds. For "PT1H2M3S", stripping "PT" leaves "1H2M3S". The split at H
	 * gives h=1 and leaves "2M3S", the split at M gives m=2 and leaves "3S", and s=3, so the
	 * result is 3723000. A missing part stays 0. For "PT1H", the split leaves only ["1"], the rest
	 * stays "1H" with no M or S, and the result is 3600000.
	 */
	private int makeDuration(String time){
		int h,m,s;
		h=0; // 시
		m=0; // 분
		s=0; // 초
		time=time.replace("PT", "");
		try{
			if(time.contains("H")){
				String[] parts= time.split("H");
				h=Integer.parseInt(parts[0]);
				if(parts.length==2){ time=parts[1]; }
			}
			if(time.contains("M")){
				String[] parts= time.split("M");
				m=Integer.parseInt(parts[0]);
				if(parts.length==2){ time=parts[1]; }
			}
			if(time.contains("S")){
				s=Integer.valueOf(time.replace("S",""));
			}
		}catch(Exception e){} // 형식이 잘못되면 읽은 값까지만 사용

		// The sum uses int arithmetic, which holds durations up to about 596 hours.
		return (h*3600000)
				+(m*60000)
				+(s*1000);
	}

	/**
	 * Builds the Parcelable-style PlayItem sent to VideoPage, recomputing the duration in
	 * milliseconds with makeDuration.
	 */
	private PlayItem getForDataBaseModel(Item item){
		PlayItem pi = new PlayItem();
		pi.id = item.id;
		pi.update = item.snippet.publishedAt;
		pi.thumbnail = item.snippet.thumbnails.mdefault.url;
		pi.description = item.snippet.description;
		pi.title = item.snippet.title;
		pi.duration = makeDuration(item.contentDetails.duration);
		// Integer.parseInt throws NumberFormatException on non-numeric view-count text, and the
		// row click would then fail before starting VideoPage.
		pi.viewCount = Integer.parseInt(item.statistics.viewCount);
		pi.rating = item.statistics.likeCount;
		return pi;
	}

	class ViewHolder {
		public ProgressBar bar;
		public ImageView thumb, book,newBanner;
		public TextView time, name, update, viewCount, score;
		public LinearLayout root;

	}
}
