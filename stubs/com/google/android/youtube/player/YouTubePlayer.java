// Stand-in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player),
// with the nested types the code uses (Provider, OnInitializedListener). Video is not rebuilt: no
// player is ever made here (YouTubePlayerView's initialize reports failure), so nothing calls
// the player's methods.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	/** What a player comes from (YouTubePlayerView). */
	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	void setShowFullscreenButton(boolean show);

	void cueVideo(String videoId);
}
