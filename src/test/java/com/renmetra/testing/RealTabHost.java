package com.renmetra.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost code run under Robolectric, so that a tab bar lays out as on a
 * device: Robolectric's default TabHost shadow keeps tab specs to itself and adds each tab's
 * indicator to the host instead of its TabWidget (drawn over the top of the tab content). Every test
 * gets it through {@code shadows=} in src/test/resources/robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Lets TabSpec keep its own tag and indicator. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
