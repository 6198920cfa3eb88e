package com.renmetra.fragments;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Shows the screen's ad view once an ad has loaded and hides it when none could be loaded.
 */
class AdLoadListener extends AdListener {
	final ScreenFragment fragment;
	final AdView adView;

	AdLoadListener(ScreenFragment fragment, AdView adView) {
		this.fragment = fragment;
		this.adView = adView;
	}

	@Override
	public void onAdLoaded() {
		adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		adView.setVisibility(View.GONE);
	}
}
