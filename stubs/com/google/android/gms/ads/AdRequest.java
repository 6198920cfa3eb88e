// Stand-in for Google Play services' AdRequest (com.google.android.gms.ads) and its Builder: a
// request for an ad, handed to AdView.loadAd. Ads are not rebuilt, so it carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
