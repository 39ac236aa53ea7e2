/*
 * Stand-in for the video player library's player interface (no registry serves the library):
 * only the members the app calls. YouTubePlayerView.Player implements it.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

	void setPlaybackEventListener(PlaybackEventListener listener);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void seekToMillis(int millis);

	int getCurrentTimeMillis();

	int getDurationMillis();

	void cueVideo(String videoId);

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface PlaybackEventListener {
		void onPlaying();

		void onPaused();

		void onStopped();

		void onBuffering(boolean isBuffering);

		void onSeekTo(int newPositionMillis);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	/**
	 * This stub has only two reasons, whereas the library's ErrorReason also has others, such as
	 * NETWORK_ERROR.
	 */
	enum ErrorReason {
		NOT_PLAYABLE, INTERNAL_ERROR
	}
}
