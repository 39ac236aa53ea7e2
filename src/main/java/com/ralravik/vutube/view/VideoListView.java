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
import com.ralravik.vutube.adapter.VideoListAdapter;
import com.ralravik.vutube.manager.HttpManager;
import com.ralravik.vutube.vo.YoutubeVO;
import com.ralravik.vutube.widget.DialogView;
import com.ralravik.vutube.widget.ListFooterListener;
import com.ralravik.vutube.widget.ListFooterView;
import com.ralravik.vutube.widget.TopBar;
import com.ralravik.vutube.widget.TopBarListener;

/**
 * Videos of one channel, newest first unless sorted. When q is set, only those matching it.
 */
public class VideoListView extends BaseView{
	
	private VideoListAdapter adapter;
	
	public VideoListView(Context context, String channelID){
		mContext = context;
		this.channelID = channelID;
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
	
	private void getList(){
		if(nextPageKey == null) {
			DialogView.progressDialogShow(mContext);
		}else {
			footer.viewInit(false);
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// search() throws on a null q, so the plain list asks for every video of the channel.
				YoutubeVO vo = new HttpManager(mContext).search("video", q == null ? "" : q, nextPageKey, order, channelID);
				try {
					maxIdx = vo.pageInfo.totalResults;
					nextPageKey = vo.nextPageToken;
					items.addAll(vo.items);
					adapter.setItems(items);
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	@Override
	public View getView() {
		if(v == null){
			v = inflater.inflate(R.layout.main_content_form, null, false);
			listView = (ListView) v.findViewById(R.id.listView);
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
			DialogView.progressDialogClose();
			if(msg.what == 1){
				topbar.sortVisivle(q != null ? View.VISIBLE : View.INVISIBLE);
				topbar.iconVisible(q != null ? View.INVISIBLE : View.VISIBLE);
				// As in ProgramListView: "more" stays while results remain and at least 10 are shown.
				if(maxIdx > items.size() && items.size() >= 10){
					if(listView.getFooterViewsCount() == 0) listView.addFooterView(footerView);
				}else{
					listView.removeFooterView(footerView);
				}
				adapter.notifyDataSetChanged();
				setThumbnail();
			}
			footer.viewInit(true);
			((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(topbar.getEditText().getWindowToken(), 0);
		}
	};
	
	TopBarListener listener = new TopBarListener() {
		@Override
		public void sort(int position) {
			if(position == 3){
				((Activity) mContext).finish();
				return;
			}
			order = new String[]{"date", "viewCount", "rating"}[position];
			nextPageKey = null;
			items.clear();
			getList();
		}
		
		@Override
		public void search(String keyword) {
			nextPageKey = null;
			items.clear();
			q = keyword == null || keyword.length() == 0 ? null : keyword;
			getList();
		}

		@Override
		public void iconMenu(int position) {
			if(position == 1){
				((Activity) mContext).finish();
				return;
			}
			order = "date";
			nextPageKey = null;
			q = null;
			topbar.setSearchInit();
			items.clear();
			getList();
		}
	};

	@Override
	public void onResume() {
		// Redraws the rows so a video watched meanwhile shows its new position.
		adapter.notifyDataSetChanged();
	}

}
