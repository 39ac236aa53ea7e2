/*
 * Searches videos, playlists or channels with no channel given and lists the results page by page.
 * A radio selector only records which kind to search. A keyword typed in the top bar clears the
 * list and calls getList, which first swaps the adapter if the kind changed and then fetches a
 * page on a worker thread. The handler appends the page on the main thread, decides whether the
 * footer offers more, and redraws. The footer's more action calls getList again with the saved
 * next page key, and the request counter lets only the newest answer through.
 */
package com.ralravik.vutube.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ralravik.vutube.R;
import com.ralravik.vutube.adapter.ChannelListAdapter;
import com.ralravik.vutube.adapter.ProgramListAdapter;
import com.ralravik.vutube.adapter.VideoListAdapter;
import com.ralravik.vutube.adapter.VutubeListAdapter;
import com.ralravik.vutube.manager.HttpManager;
import com.ralravik.vutube.vo.YoutubeVO;
import com.ralravik.vutube.widget.DialogView;
import com.ralravik.vutube.widget.ListFooterListener;
import com.ralravik.vutube.widget.ListFooterView;
import com.ralravik.vutube.widget.SearchSelector;
import com.ralravik.vutube.widget.TopBar;
import com.ralravik.vutube.widget.TopBarListener;

public class SearchListView extends BaseView{
	
	private VutubeListAdapter adapter;
	
	private SearchSelector searchSelector;
	/**
	 * The kind to search, passed to the search call as is; it starts on videos to match the first
	 * adapter.
	 */
	private String selectorTitle = "video";
	
	public SearchListView(Context context){
		mContext = context;
		
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new VideoListAdapter(mContext, false);
		
		footer = new ListFooterView(context, new ListFooterListener() {
			@Override
			public void setMore() {
				getList();
			}
		});
		footerView = footer.getFooterView();
	}
	
	@Override
	public void onResume() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Called only right after the adapter is replaced: paging and rows from the old kind are
	 * dropped and the list is bound to the new adapter, which it would not show otherwise.
	 */
	private void selectorInit(){
		nextPageKey = null;
		items.clear();
		listView.setAdapter(adapter);
	}
	
	/**
	 * Choosing channels and then tapping more, for example, swaps in a channel adapter, resets the
	 * key and loads the first page of channels instead of the next page of videos.
	 */
	private void getList(){
		if(selectorTitle.equals("video")){
			if(!(adapter instanceof VideoListAdapter)) {
				adapter = new VideoListAdapter(mContext, false);
				selectorInit();
			}
		}else if(selectorTitle.equals("playlist")){
			if(!(adapter instanceof ProgramListAdapter)) {
				adapter = new ProgramListAdapter(mContext, false);
				selectorInit();
			}
		}else if(selectorTitle.equals("channel")){
			if(!(adapter instanceof ChannelListAdapter)) {
				adapter = new ChannelListAdapter(mContext, false);
				selectorInit();
			}
		}
		
		// A null key means a first page, shown with a dialog; later pages show the footer's
		// loading state instead.
		if(nextPageKey == null) {
			DialogView.progressDialogShow(mContext);
		}else {
			footer.viewInit(false);
		}
		
		final int request = ++requests;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The fields are read when the thread runs, and no channel ID is given.
				YoutubeVO vo = new HttpManager(mContext).search(selectorTitle, q, nextPageKey, order, null);
				// A failed search returns null, sent as message 2. The handler applies a page on the
				// main thread, where the list is cleared and drawn.
				handler.obtainMessage(vo == null ? 2 : 1, request, 0, vo).sendToTarget();
			}
		}).start();
	}

	@Override
	public View getView() {
		if(v == null){
			v = inflater.inflate(R.layout.main_content_form, null, false);
			listView = (ListView) v.findViewById(R.id.listView);
			
			searchSelector = (SearchSelector) v.findViewById(R.id.searchSelector);
			searchSelector.setVisibility(View.VISIBLE);
			searchSelector.setListener(radioListener);
			
			listView.setDivider(null);
			listView.setAdapter(adapter);
			
			topbar = (TopBar) v.findViewById(R.id.topbar);
			topbar.setType(1);
			topbar.setListener(listener);
			topbar.leftLayoutVisible(View.GONE);
			
			setEmptyView();
		}
		return v;
	}
	
	/**
	 * Changing the kind reloads nothing; the new kind takes effect at the next search or more.
	 */
	RadioGroup.OnCheckedChangeListener radioListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.video:
				selectorTitle = "video";
				break;
			case R.id.program:
				selectorTitle = "playlist";
				break;
			case R.id.channel:
				selectorTitle = "channel";
				break;
			default:
				break;
			}
		}
	};

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The answer to a search that a newer one replaced is dropped.
			if(msg.arg1 != requests) return;
			DialogView.progressDialogClose();
			switch (msg.what) {
			case 1:
				YoutubeVO vo = (YoutubeVO) msg.obj;
				// Pages are appended, so items holds every row loaded since the last search; a
				// null next key removes the footer below.
				maxIdx = vo.pageInfo.totalResults;
				Log.i("crom", "maxIdx = " + maxIdx);
				nextPageKey = vo.nextPageToken;
				items.addAll(vo.items);
				if(q != null){
					topbar.sortVisible(View.VISIBLE);
					topbar.iconVisible(View.INVISIBLE);
				}else{
					topbar.sortVisible(View.INVISIBLE);
					topbar.iconVisible(View.VISIBLE);
				}
				// Keeps "more" when results remain, a next page is named and at least one is loaded.
				// For example, 20 of 50 keeps the footer, but 0 of 50 removes it.
				if(maxIdx > items.size() && items.size() != 0 && nextPageKey != null){
					if(items.size() != 0 && listView.getFooterViewsCount() == 0) 
						listView.addFooterView(footerView);
				}else{
					listView.removeFooterView(footerView);
				}
				break;
			default:
				break;
			}
			// Also after a failed search, so the list that the search cleared shows empty.
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			
			// Takes the footer out of its loading state, and the keyboard is hidden after every
			// answer, failed or not.
			footer.viewInit(true);
			if(topbar != null)
				((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(topbar.getEditText().getWindowToken(), 0);
		}
	};
	
	TopBarListener listener = new TopBarListener() {
		// Sorting and the icon menu do nothing here, so order keeps its default for every search.
		@Override
		public void sort(int position) {
		}
		
		@Override
		public void search(String keyword) {
			// An empty or null keyword starts no search; the list and the current query stay as
			// they were.
			if(keyword == null || keyword.length() == 0) {
				Toast.makeText(mContext, "", Toast.LENGTH_LONG).show();
			}else{
				nextPageKey = null;
				items.clear();
				q = keyword;
				getList();
			}
		}

		@Override
		public void iconMenu(int position) {
			
		}
	};
	
	private void dataInit(){
		order = "date";
		nextPageKey = null;
		q = null;
		topbar.setSearchInit();
		items.clear();
		getList();
	}

}
