// Stand-in for Google Play services' AdView (com.google.android.gms.ads): a banner view. Ads are
// not rebuilt: the view stays empty and loadAd loads nothing. Each load reports failure (no ad to
// show) on the main thread to the listener set at that time, so a listener set right after
// loadAd, as ScreenFragment does, still hears of it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

	/** Failure code given to onAdFailedToLoad: no ad was there to show. */
	private static final int ERROR_CODE_NO_FILL = 3;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;
	private boolean destroyed;

	private final Runnable reportNoAd = new Runnable() {
		@Override
		public void run() {
			if (!destroyed && adListener != null) {
				adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		}
	};

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener listener) {
		this.adListener = listener;
	}

	public void loadAd(AdRequest request) {
		handler.removeCallbacks(reportNoAd);
		handler.post(reportNoAd);
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		destroyed = true;
		handler.removeCallbacks(reportNoAd);
	}
}
