// Stand-in for Google Play services' AdListener (com.google.android.gms.ads): told how an
// AdView's load went. The code's own listener (fragments.AdLoadListener) extends it and overrides
// what it needs. With the stand-in AdView only onAdFailedToLoad is ever called (no ad is served
// here).
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
