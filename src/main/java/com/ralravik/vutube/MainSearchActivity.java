/*
 * Hosts the app's two main tabs, search and bookmarks, and swaps one view at a time into the root
 * layout. Each tab view is built the first time it is selected and then reused. commonView follows
 * the view on screen so that onResume is forwarded to it. Pressing back opens an ad dialog that
 * asks whether to finish, and destroying the screen clears the file cache through FileManager.
 */
package com.ralravik.vutube;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralravik.vutube.manager.FileManager;
import com.ralravik.vutube.view.BaseView;
import com.ralravik.vutube.view.BookView;
import com.ralravik.vutube.view.SearchListView;
import com.mocoplex.adlib.AdlibActivity;
import com.mocoplex.adlib.dlg.AdlibDialogAdListener;

public class MainSearchActivity extends AdlibActivity {
	
	private TextView search,bookmarkTab;
	private LinearLayout root;
	private BaseView commonView;
	private SearchListView searchListView;
	private BookView bookmarkView;
	
	/**
	 * Nothing here sets this to false, so the back key always leads to the exit dialog.
	 */
	private boolean isFinishApp = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		
		search = (TextView)findViewById(R.id.search);
		bookmarkTab = (TextView)findViewById(R.id.bookmarkTab);
		root = (LinearLayout)findViewById(R.id.root);
		
		
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setRootView(1);
			}
		});
		bookmarkTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setRootView(3);
			}
		});
		
		setRootView(1);
		setAdlibKey(AdlibTestProjectConstants.ADLIB_API_KEY);
		setAdsContainer(R.id.ads); // R.id.ads: ad container's layout id.
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(commonView != null)commonView.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// An exception from clearing the cache is caught and ignored, and destroy has already run
		// by this point.
		try {
			FileManager.deleteFileCache();
		} catch (Exception e) {}
	}
	
	/**
	 * Tab code 1 selects search and 3 selects bookmarks. Both tabs are first reset to the off look
	 * and root is emptied, then the chosen tab is highlighted and its view attached.
	 */
	private void setRootView(int num){
		search.setBackgroundResource(R.drawable.tab_off);
		bookmarkTab.setBackgroundResource(R.drawable.tab_off);
		search.setTextColor(Color.parseColor("#b5b5b5"));
		bookmarkTab.setTextColor(Color.parseColor("#b5b5b5"));
		root.removeAllViews();
		
		switch (num) {
		case 1:
			search.setBackgroundResource(R.drawable.tab_on);
			search.setTextColor(Color.parseColor("#ffffff"));
			if(searchListView ==null)searchListView = new SearchListView(this);
			commonView = searchListView;
			break;
		case 3:
			bookmarkTab.setBackgroundResource(R.drawable.tab_on);
			bookmarkTab.setTextColor(Color.parseColor("#ffffff"));
			if(bookmarkView == null)bookmarkView = new BookView(this);
			commonView = bookmarkView;
			break;
		default:
			break;
		}
		
		root.addView(commonView.getView());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted. Returning true consumes it, so the activity stays open
		// until the dialog's right button calls finish().
		if (keyCode == KeyEvent.KEYCODE_BACK && isFinishApp) {
			// These five colors go to showAdDialog together with the button and message texts.
			int[] buttonColors = {
					Color.WHITE, 
					0xFFA8A8A8, 
					0xFF404040, 
					0xFF404040, 
					0xFFDFDFDF
					};
			
			showAdDialog(
					getString(R.string.common_cancel), // left button
					getString(R.string.common_finish), // right button
					getString(R.string.main_activity_app_finish), //device's back button is clicked, when this message
					buttonColors, 
					new AdlibDialogAdListener() {
						@Override
						public void onLeftClicked() {
							//if you want finish Activity, call finish().
						}
						@Override
						public void onRightClicked() {
							// terminate self
							finish();
						}
					});
			return true;
		}else return super.onKeyDown(keyCode, event);
	}
}
