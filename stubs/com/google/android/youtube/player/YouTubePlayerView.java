// Stand-in for the YouTube Android Player API's YouTubePlayerView (com.google.android.youtube.player):
// the view a YouTube video plays in. Video is not rebuilt: the view stays empty and initialize
// reports, on the main thread, that the player service is missing
// (YouTubeInitializationResult.SERVICE_MISSING).
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context) {
		super(context);
	}

	@Override
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.SERVICE_MISSING);
			}
		});
	}
}
