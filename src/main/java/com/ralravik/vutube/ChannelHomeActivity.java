/*
 * Shows one channel as two tabs, videos and programs, and swaps the chosen tab's list view into
 * the root layout. The channel ID and icon URL come from the launching intent. The ID is passed to
 * whichever list view is built, and the icon URL is exposed through a getter. Each tab's view is
 * created the first time it is selected and then kept, so switching back reuses it. commonView
 * follows the view on screen so that onResume can be forwarded to it, and ads are set up after the
 * first tab is shown.
 */
package com.ralravik.vutube;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralravik.vutube.view.BaseView;
import com.ralravik.vutube.view.ProgramListView;
import com.ralravik.vutube.view.VideoListView;
import com.ralravik.vutube.widget.DialogView;
import com.mocoplex.adlib.AdlibActivity;

public class ChannelHomeActivity extends AdlibActivity {

	
	/**
	 * Both are read once in onCreate from intent extras, and either is null if the launcher left
	 * that extra out.
	 */
	private String channelID, channelIconUrl;
	private TextView video, program;
	private LinearLayout root;
	private VideoListView newVideoView;
	/**
	 * This is the tab view currently attached to root, and it stays null until setRootView first
	 * runs.
	 */
	private BaseView commonView;
	private ProgramListView groupVideoView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_activity);

		channelID 						= getIntent().getStringExtra("channelID");
		channelIconUrl 					= getIntent().getStringExtra("channelIconUrl");
		video 							= (TextView)findViewById(R.id.video);
		program 						= (TextView)findViewById(R.id.program);
		root 							= (LinearLayout)findViewById(R.id.root);
		
		video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setRootView(1);
			}
		});
		program.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setRootView(2);
			}
		});
		
		setRootView(1);
		setAdlibKey(AdlibTestProjectConstants.ADLIB_API_KEY);
		setAdsContainer(R.id.ads);
	}
	
	public String getChannelIconUrl() {
		return channelIconUrl;
	}
	
	@Override
	protected void onDestroy() {
		// Closes the progress dialog opened through DialogView in case a list load is still
		// showing it when the screen goes away.
		DialogView.progressDialogClose();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(commonView != null)commonView.onResume();
	}
	
	/**
	 * Resets both tabs to the off look and empties root, then highlights the chosen tab and
	 * attaches its view. Code 1 selects videos and 2 selects programs.
	 */
	private void setRootView(int num){
		video.setBackgroundResource(R.drawable.tab_off);
		program.setBackgroundResource(R.drawable.tab_off);
		video.setTextColor(Color.parseColor("#b5b5b5"));
		program.setTextColor(Color.parseColor("#b5b5b5"));
		root.removeAllViews();
		
		switch (num) {
		case 1:
			video.setBackgroundResource(R.drawable.tab_on);
			video.setTextColor(Color.parseColor("#ffffff"));
			if(newVideoView == null)newVideoView = new VideoListView(this,channelID);
			commonView = newVideoView;
			break;
		case 2:
			program.setBackgroundResource(R.drawable.tab_on);
			program.setTextColor(Color.parseColor("#ffffff"));
			if(groupVideoView ==null)groupVideoView = new ProgramListView(this, channelID);
			commonView = groupVideoView;
			break;
		default:
			break;
		}
		root.addView(commonView.getView());
	}
}
