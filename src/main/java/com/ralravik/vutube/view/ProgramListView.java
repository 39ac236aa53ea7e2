package com.ralravik.vutube.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.ralravik.vutube.R;
import com.ralravik.vutube.adapter.ProgramListAdapter;
import com.ralravik.vutube.adapter.VutubeListAdapter;
import com.ralravik.vutube.manager.HttpManager;
import com.ralravik.vutube.vo.YoutubeVO;
import com.ralravik.vutube.widget.DialogView;
import com.ralravik.vutube.widget.ListFooterListener;
import com.ralravik.vutube.widget.ListFooterView;
import com.ralravik.vutube.widget.TopBar;
import com.ralravik.vutube.widget.TopBarListener;

/**
 * Playlists of one channel. When q is set, it searches within that channel instead.
 */
public class ProgramListView extends BaseView{
	
	protected VutubeListAdapter adapter;
	
	public ProgramListView(Context context, String channelID){
		mContext = context;
		this.channelID = channelID;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter = new ProgramListAdapter(mContext, false);
		
		footer = new ListFooterView(context, new ListFooterListener() {
			@Override
			public void setMore() {
				getList();
			}
		});
		footerView = footer.getFooterView();
	}
	
	/**
	 * The first page (nextPageKey null) shows a blocking progress dialog. Later pages show the
	 * footer's loading state. The fetch runs off the main thread.
	 */
	private void getList(){
		if(nextPageKey == null) {
			DialogView.progressDialogShow(mContext);
		}else {
			footer.viewInit(false);
		}
		
		final int request = ++requests;
		new Thread(new Runnable() {
			@Override
			public void run() {
				YoutubeVO vo = fetch();
				// A null result (a failure or missing page info) is sent as message 2. That closes the
				// dialog and leaves the list unchanged. The handler applies a page on the main thread,
				// where the list is cleared and drawn.
				handler.obtainMessage(vo == null ? 2 : 1, request, 0, vo).sendToTarget();
			}
		}).start();
	}

	/**
	 * Runs on the worker thread: the channel's playlists, or those matching q.
	 */
	protected YoutubeVO fetch(){
		if(q == null){
			return new HttpManager(mContext).playLists(nextPageKey, channelID);
		}else{
			return new HttpManager(mContext).search("playlist", q, nextPageKey, order, channelID);
		}
	}

	@Override
	public View getView() {
		if(v == null){
			v = inflater.inflate(R.layout.main_content_form, null, false);
			listView = (ListView) v.findViewById(R.id.listView);
			
			// Added before setAdapter, which older Android versions require for footer views.
			listView.addFooterView(footerView);
			listView.setDivider(null);
			listView.setAdapter(adapter);
			
			topbar = (TopBar) v.findViewById(R.id.topbar);
			topbar.setType(2);
			topbar.setListener(listener);
			
			initLeftLayout();
			setEmptyView();
			getList();
		}
		return v;
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The answer to a request that a newer one replaced is dropped.
			if(msg.arg1 != requests) return;
			DialogView.progressDialogClose();
			switch (msg.what) {
			case 1:
				YoutubeVO vo = (YoutubeVO) msg.obj;
				maxIdx = vo.pageInfo.totalResults;
				// A null token makes the next call treat the load as a first page again.
				nextPageKey = vo.nextPageToken;
				items.addAll(vo.items);
				if(q != null){
					topbar.sortVisible(View.VISIBLE);
					topbar.iconVisible(View.INVISIBLE);
				}else{
					topbar.sortVisible(View.INVISIBLE);
					topbar.iconVisible(View.VISIBLE);
				}
				
				// Keeps "more" only when results remain, a next page is named and at least 10 are
				// loaded. For example, 20 of 25 keeps the footer, but 5 of 25 removes it.
				if(maxIdx > items.size() && items.size() >= 10 && nextPageKey != null){
					// Prevents adding a second copy of the footer.
					if(listView.getFooterViewsCount() == 0) listView.addFooterView(footerView);
				}else{
					listView.removeFooterView(footerView);
				}
				
				setThumbnail();
				break;
			default:
				break;
			}
			// Also after a failed load, so a list that a new search or order cleared shows empty.
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			
			// Runs on success and failure alike: it re-enables the footer and hides the keyboard.
			footer.viewInit(true);
			if(topbar != null)
				((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(topbar.getEditText().getWindowToken(), 0);
		}
	};
	
	/**
	 * Each new order restarts from the first page. Position 3 closes the activity instead.
	 */
	TopBarListener listener = new TopBarListener() {
		@Override
		public void sort(int position) {
			nextPageKey = null;
			items.clear();
			
			switch (position) {
			case 0:
				order = "date";
				getList();
				break;
			case 1:
				order = "viewCount";
				getList();
				break;
			case 2:
				order = "rating";
				getList();
				break;
			case 3:
				((Activity) mContext).finish();
				break;
			default:
				break;
			}
		}
		
		@Override
		public void search(String keyword) {
			nextPageKey = null;
			items.clear();
			
			// An empty keyword clears the search and returns to the channel's plain playlist list.
			if(keyword == null || keyword.length() == 0) q = null;
			else q = keyword;
			
			getList();
		}

		@Override
		public void iconMenu(int position) {
			switch (position) {
			case 0:
				dataInit();
				break;
			case 1:
				((Activity) mContext).finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Resets order, search text and paging, then reloads from the first page.
	 */
	private void dataInit(){
		order = "date";
		nextPageKey = null;
		q = null;
		topbar.setSearchInit();
		items.clear();
		getList();
	}

	@Override
	public void onResume() {
	}

}
