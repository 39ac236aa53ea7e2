/*
 * Lists the videos of one playlist, named by the "key" intent extra, and loads them page by page.
 * getList fetches a page on a background thread, appends its items to the shared list and stores
 * the total count and next-page token. It then posts message 1 on success or 2 on failure to the
 * handler, which refreshes the adapter. The first load shows a progress dialog. Later loads come
 * from the list footer, which is disabled while a page is fetched and re-enabled by the handler.
 */
package com.ralravik.vutube;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.ralravik.vutube.adapter.VideoListAdapter;
import com.ralravik.vutube.manager.HttpManager;
import com.ralravik.vutube.vo.Item;
import com.ralravik.vutube.vo.YoutubeVO;
import com.ralravik.vutube.widget.DialogView;
import com.ralravik.vutube.widget.ListFooterListener;
import com.ralravik.vutube.widget.ListFooterView;
import com.mocoplex.adlib.AdlibActivity;

import java.util.ArrayList;

public class DetailListActivity extends AdlibActivity {

	/**
	 * Holds the total result count reported by the last page, and the handler compares it with
	 * items.size() to decide when the footer goes.
	 */
	private int maxIdx;
	private ListView listView;
	private VideoListAdapter adapter;
	private ArrayList<Item> items = new ArrayList<Item>();
	/**
	 * nextPageKey stays null until a page names a successor, so in getList null also marks the
	 * very first load.
	 */
	private String key, nextPageKey;
	private ListFooterView footer;
	private View footerView;
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			DialogView.progressDialogClose();
			switch(msg.what){
			case 1:
				// Once totalResults items are held, or no next page is named, the load-more footer is
				// removed.
				if(maxIdx <= items.size() || nextPageKey == null) listView.removeFooterView(footerView);
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				break;
			}
			// Runs for both outcomes, so the footer can be tapped again even after a failed load.
			footer.viewInit(true);
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unit_content_form);
		
		adapter 			= new VideoListAdapter(this,false);
		key 				= getIntent().getStringExtra("key");
		footer 				= new ListFooterView(this, new ListFooterListener() {
			@Override
			public void setMore() {
				getList();
			}
		});
		footerView 			= footer.getFooterView();
		listView 			= (ListView)findViewById(R.id.listView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		
		getList();
		
		setAdlibKey(AdlibTestProjectConstants.ADLIB_API_KEY);
		setAdsContainer(R.id.ads); // R.id.ads: ad container's layout id.
	}
	
	public void getList(){
		if(nextPageKey == null) {
			DialogView.progressDialogShow(this);
		}else {
			footer.viewInit(false);
		}
		new Thread(new Runnable() {
			public void run() {
				YoutubeVO result = new HttpManager(DetailListActivity.this).playListItems(key,nextPageKey);
				// A null result or a missing field throws inside this block and is reported as
				// message 2.
				try {
					maxIdx 			= result.pageInfo.totalResults;
					nextPageKey 	= result.nextPageToken;
					items.addAll(result.items);
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
}
