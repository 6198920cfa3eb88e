package com.renmetra.fragments;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Live preview's navigation trail: the screens shown one after the other. The activity shows the
 * trail as its title, so the previewer sees where in the project it is.
 */
public class NavigationHelper {
	private final ArrayList<String> navigationData = new ArrayList<String>();

	public ArrayList<String> getNavigationData() {
		return navigationData;
	}

	/**
	 * Moves the trail to the given screen: back to it when it was shown before, else on to it.
	 * Returns the trail, e.g. "home > details".
	 */
	public String getNavigationFor(ArrayList<String> trail, String screenName) {
		if (!TextUtils.isEmpty(screenName)) {
			int index = trail.indexOf(screenName);
			if (index >= 0) {
				trail.subList(index + 1, trail.size()).clear();
			} else {
				trail.add(screenName);
			}
		}
		return TextUtils.join(" > ", trail);
	}
}
