package com.renmetra.lib.uicontrols;

/**
 * Invoked by onRefreshDone before the header closes and refreshing is cleared.
 */
public abstract interface RefreshableListViewHorizontal$OnRefreshCompletedListner {
	public abstract void onRefreshCompleted();
}
