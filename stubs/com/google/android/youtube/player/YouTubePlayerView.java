/*
 * Stand-in for the video player library's view (no registry serves the library, and it plays on
 * the device). It plays nothing: its Player keeps the cued id, a position and a duration, and
 * whoever drives it plays, pauses and runs it to its end, calling the listeners as a player would.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

	/** Set by whoever drives the stand-in: the next initialize fails with it, once. */
	public static YouTubeInitializationResult failNextInitialization;

	private Player player;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		YouTubeInitializationResult failure = failNextInitialization;
		failNextInitialization = null;
		if (failure != null) {
			listener.onInitializationFailure(this, failure);
		} else {
			player = new Player();
			listener.onInitializationSuccess(this, player, false);
		}
	}

	/** The player that the last successful initialize handed out. */
	public Player getPlayer() {
		return player;
	}

	public static class Player implements YouTubePlayer {
		private PlaybackEventListener playback;
		private PlayerStateChangeListener state;
		private String videoId;
		private int position, duration;

		public void setPlaybackEventListener(PlaybackEventListener listener) {
			playback = listener;
		}

		public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
			state = listener;
		}

		public void seekToMillis(int millis) {
			position = Math.max(0, Math.min(millis, duration));
			playback.onSeekTo(position);
		}

		public int getCurrentTimeMillis() {
			return position;
		}

		public int getDurationMillis() {
			return duration;
		}

		public void cueVideo(String id) {
			videoId = id;
			position = 0;
			state.onLoading();
			state.onLoaded(id);
		}

		/** The cued video's id. */
		public String getVideoId() {
			return videoId;
		}

		/** Plays the cued video, whose length is durationMillis, from the current position. */
		public void play(int durationMillis) {
			duration = durationMillis;
			playback.onPlaying();
			state.onVideoStarted();
		}

		/** Goes on playing for millis, up to the end. */
		public void advance(int millis) {
			position = Math.min(position + millis, duration);
		}

		public void pause() {
			playback.onPaused();
		}

		/** Plays on to the end. */
		public void end() {
			position = duration;
			playback.onStopped();
			state.onVideoEnded();
		}
	}
}
