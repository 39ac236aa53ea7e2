package com.ralravik.vutube.view;

import android.content.Context;

import com.ralravik.vutube.adapter.VideoListAdapter;
import com.ralravik.vutube.manager.HttpManager;
import com.ralravik.vutube.vo.YoutubeVO;

/**
 * Videos of one channel, with the top bar, paging, sort and icon menu of ProgramListView. When q
 * is set, only the videos matching it.
 */
public class VideoListView extends ProgramListView{

	public VideoListView(Context context, String channelID){
		super(context, channelID);
		adapter = new VideoListAdapter(mContext, false);
	}

	@Override
	protected YoutubeVO fetch(){
		// search() throws on a null q, so the plain list asks for every video of the channel.
		return new HttpManager(mContext).search("video", q == null ? "" : q, nextPageKey, order, channelID);
	}

	@Override
	public void onResume() {
		// Redraws the rows, so a video watched meanwhile shows its new position.
		adapter.notifyDataSetChanged();
	}
}
