/*
 * Full screen video player started with the extras hbPath and hbVideoSource. onCreate turns the
 * source name into an HBVideoSource for playVideo. For YouTube URLs, playVideo extracts an
 * eleven-character id, reads the API key from the application config and initializes a
 * YouTubePlayerView that calls back into this activity. Other sources play in an HBVideoView. Bad
 * input leads to showErrorDialog, and onDestroy reapplies the saved app language.
 */
package com.renmetra.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.renmetra.lib.baseapp.AppPreferences;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.HBVideoView.HBVideoSource;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Full screen player for YouTube videos and other video sources.
 */
public class HBVideoPlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

	/**
	 * Set by playVideo and read by onInitializationSuccess to cue the video, so playVideo must run
	 * before initialization completes.
	 */
	private String videoId;
	/**
	 * Replaced by the config value in playVideo and kept so that a retry from onActivityResult
	 * initializes with the same key.
	 */
	private String apiKey = "";
	/**
	 * Captured in onCreate along with resources and reused by onDestroy to push the locale into
	 * the configuration.
	 */
	private DisplayMetrics displayMetrics;
	private Resources resources;
	private YouTubePlayerView playerView;
	
	/**
	 * Returns the YouTube id in the URL, or an empty string when the URL is null, blank, doesn't
	 * start with http, doesn't match, or its captured id isn't exactly eleven characters.
	 */
	private String extractVideoId(String url) {
		String videoId = "";
		if (url != null && url.trim().length() > 0 && url.startsWith("http")) {
			String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
			CharSequence inputStr = url;
			Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(inputStr);
			if (matcher.matches()) {
				String groupIndex1 = matcher.group(7);
				if (groupIndex1 != null && groupIndex1.length() == 11)
					videoId = groupIndex1;
			}
		}
		return videoId;
	}

	/**
	 * Calls the function to play the video according to the
	 * video type.
	 * @param videoSource Video source enum.
	 * @param path Url or file path.
	 * 
	 */
	private void playVideo(HBVideoSource videoSource, String path) {

		if (videoSource == HBVideoSource.YOUTUBE_URL) {

			// The cast assumes a BaseApplication whose config holds a String here; a missing key
			// gives null, which TextUtils.isEmpty treats as empty.
			apiKey = (String) ((BaseApplication) getApplication()).getConfig().get("YOUTUBE_API_KEY");
			videoId = extractVideoId(path);

			if (!TextUtils.isEmpty(videoId)) {
				// With a valid id but an empty key, the error dialog is shown.
				if (!TextUtils.isEmpty(apiKey)) {
					playerView = new YouTubePlayerView(this);
					setContentView(playerView);
					// Initializing video player with developer key
					playerView.initialize(apiKey, this);
				} else {
					showErrorDialog();
				}
			} else {
				showErrorDialog();
			}
		} else
			playLocalVideo(videoSource, path);
	}

	/**
	 * If the video is not able to play then it shows error dialog.
	 */
	private void showErrorDialog() {
		// Not cancelable, so the OK button, which finishes the activity, is the only way to close
		// it.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setCancelable(false);
		alertDialog.setTitle("Error");
		alertDialog.setMessage("Can't play this video");
		alertDialog.setNeutralButton("OK", new FinishOnClickListener(this));
		alertDialog.show();
	}

	/**
	 * Show video to the full screen.
	 * @param videoSource Video source enum.
	 * @param path Url or file path.
	 */
	private void playLocalVideo(HBVideoSource videoSource, String path) {
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mainLayout.setGravity(Gravity.CENTER);

		HBVideoView videoView = new HBVideoView(this);
		videoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mainLayout.addView(videoView);

		setContentView(mainLayout);
		// The view gets the enum's ordinal, so reordering HBVideoSource constants changes the
		// number passed here.
		videoView.setVideoSource(videoSource.ordinal());
		videoView.setPath(path);
		videoView.setupVideo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 585 is the request code given to the recovery dialog in onInitializationFailure; coming
		// back from it retries initialization with the stored key, whatever the result code.
		if (requestCode == 585) {
			try {
				playerView.initialize(apiKey, HBVideoPlayerActivity.this);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			resources = getResources();
			displayMetrics = resources.getDisplayMetrics();
			
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.containsKey("hbPath") && bundle.containsKey("hbVideoSource")) {
				String path = bundle.getString("hbPath");
				String videoSource = bundle.getString("hbVideoSource");
				if (!TextUtils.isEmpty(videoSource) && !TextUtils.isEmpty(path)) {
					// valueOf throws for a name that is not a constant. The source then stays null
					// and the error dialog is shown.
					HBVideoSource source = null;
					try {
						source = HBVideoSource.valueOf(videoSource);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					if (source == null) {
						showErrorDialog();
					} else {
						playVideo(source, path);
					}
				} else if (TextUtils.isEmpty(videoId)) {
					showErrorDialog();
				}
			} else {
				showErrorDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The language stored under HB_CURRENT_LANGUAGE, or the device default when none is
			// stored, becomes the default locale and is applied to the resources again.
			AppPreferences preferences = AppPreferences.getInstance(getApplicationContext());
			String currentLocale = preferences.getString("HB_CURRENT_LANGUAGE", Locale.getDefault().getLanguage());
			Locale locale = new Locale(currentLocale);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			resources.updateConfiguration(config, displayMetrics);
		} catch (Exception e) {
		}
	}

	/* (non-Javadoc)
	 * @see com.google.android.youtube.player.YouTubePlayer.OnInitializedListener#onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider, com.google.android.youtube.player.YouTubeInitializationResult)
	 */
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		try {
			// Recoverable errors show the player library's dialog with request code 585, which
			// onActivityResult answers by retrying.
			if (result.isUserRecoverableError()) {
				result.getErrorDialog(this, 585).show();
			} else {
				String errorMessage = String.format("There was an error initializing the YouTubePlayer", result.toString());
				Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
		}
	}

	/* (non-Javadoc)
	 * @see com.google.android.youtube.player.YouTubePlayer.OnInitializedListener#onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider, com.google.android.youtube.player.YouTubePlayer, boolean)
	 */
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// A restored player keeps its state; only a fresh one hides the fullscreen button and cues
		// videoId, which loads the video without starting playback.
		if (!wasRestored) {
			try {
				player.setShowFullscreenButton(false);
				player.cueVideo(videoId);
			} catch (Exception e) {
			}
		}
	}
}
