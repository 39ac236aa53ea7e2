/*
 * Plays one video in an embedded YouTube player and records how far playback got. The PlayItem and
 * a start position come from the intent. Once the player initializes, the video is cued and the
 * first onPlaying event seeks to the start position. Pausing past five seconds, or reaching the
 * end, saves the position through DataBaseManager under the item's id. If initialization fails, a
 * recoverable error shows a dialog whose result retries it, and any other error shows a toast.
 * While this screen lives, a replacement default exception handler opens the video outside the app
 * and exits.
 */
package com.ralravik.vutube;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.ralravik.vutube.manager.DataBaseManager;
import com.ralravik.vutube.vo.PlayItem;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoPage extends YouTubeBaseActivity implements
YouTubePlayer.OnInitializedListener {

	private String youtubeKey = "YOUR_YOUTUBE_API_KEY";
	private DataBaseManager dbm;
	/**
	 * Set from the "playitem" extra, and its id is used for cueing, for saving positions and for
	 * the external links.
	 */
	private PlayItem item;

	private YouTubePlayer youTubePlayer;

	private static final int RECOVERY_DIALOG_REQUEST = 1;
	
	// 최초 영상의 타이밍이 점프할때 start 못잡아줌.
	private int current;
	/**
	 * Cleared after the first seek, so later play events such as resuming from a pause do not jump
	 * back.
	 */
	private boolean isFirstPlay = true;
	private Thread.UncaughtExceptionHandler previousHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube);
		Intent intent = getIntent();
		item = (PlayItem) intent.getParcelableExtra("playitem");
		current = intent.getIntExtra("mil", 0);

		dbm = new DataBaseManager(this);
		YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
		youTubeView.initialize(youtubeKey, this);
		
		// Replaces the process-wide default handler until this screen is destroyed. An uncaught
		// exception on any thread then opens the video externally and ends the process with exit
		// code 10.
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandlerApplication());
	}

	@Override
	protected void onDestroy() {
		// Puts back the handler saved in onCreate so the replacement does not outlive this screen.
		Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		super.onDestroy();
	}

	class UncaughtExceptionHandlerApplication implements java.lang.Thread.UncaughtExceptionHandler {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			goYoutubeApp();
			System.exit(10);
		}
	}

	// 유튜브 앱으로 열고, 실패하면 웹브라우저로 열어준다.
	private void goYoutubeApp() {
		try {
			// The vnd.youtube scheme targets an installed YouTube app. If starting it throws, for
			// example because no activity handles the scheme, the catch opens the web page
			// instead.
			Intent appi = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://"+item.id));
			appi.putExtra ("VIDEO_ID", item.id);
			startActivity(appi); 
		} catch (Exception e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + item.id)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		// Runs whichever intent was used, so this screen closes after handing the video off.
		finish();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
		youTubePlayer = player;
		player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
			@Override
			public void onPlaying() {
				if(isFirstPlay) {
					youTubePlayer.seekToMillis(current);
					isFirstPlay = false;
				}
			}

			@Override
			public void onBuffering(boolean arg0) {
			}

			@Override
			public void onPaused() {
				// Only positions past 5000 ms are stored. Pausing at 3200 ms saves nothing, while
				// pausing at 61000 ms saves 61000.
				if (player.getCurrentTimeMillis() > 5000) {
					dbm.updateMil(item.id, player.getCurrentTimeMillis());
				}
			}

			@Override
			public void onSeekTo(int millis) {
			}
			@Override
			public void onStopped() {
			}
		});

		player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
			@Override
			public void onVideoEnded() {
				// Stores the full duration as the saved position once the video ends.
				dbm.updateMil(item.id,youTubePlayer.getDurationMillis());
			}
			@Override public void onVideoStarted() {}
			@Override public void onLoading() {}
			@Override public void onLoaded(String arg0) {}
			@Override public void onError(YouTubePlayer.ErrorReason arg0) {}
			@Override public void onAdStarted() {}
		});

		// A restored player keeps its own state, so the video is cued only on a fresh
		// initialization. cueVideo loads the video without starting playback.
		if (!wasRestored) {
			player.cueVideo(item.id);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the recovery dialog retries initialization, whatever the resultCode.
		if (requestCode == RECOVERY_DIALOG_REQUEST)
			getYouTubePlayerProvider().initialize(youtubeKey, this);
	}

	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			Toast.makeText(this, "There was an error initializing the YouTubePlayer", Toast.LENGTH_LONG).show();
		}
	}
}
