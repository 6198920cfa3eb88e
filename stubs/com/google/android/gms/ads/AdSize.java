// Stand-in for Google Play services' AdSize (com.google.android.gms.ads): the banner size asked
// of an AdView. Ads are not rebuilt; the size only names what was asked for.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");

	private final String name;

	private AdSize(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
