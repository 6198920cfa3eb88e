package com.renmetra.lib.uicontrols;

import java.util.Locale;

/**
 * Map helpers of the map control.
 */
final class MapUtils {

	private MapUtils() {
	}

	/**
	 * The directions request, in the Google Directions web service's form, for driving from the
	 * source to the destination position.
	 */
	static String makeURL(double sourceLatitude, double sourceLongitude, double destLatitude,
			double destLongitude) {
		return String.format(Locale.US,
				"https://maps.googleapis.com/maps/api/directions/json?origin=%f,%f&destination=%f,%f&sensor=false&mode=driving&alternatives=true",
				sourceLatitude, sourceLongitude, destLatitude, destLongitude);
	}
}
