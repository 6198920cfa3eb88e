package com.renmetra.lib.uicontrols;

/**
 * updateBackground runs synchronously inside update(), right after refreshing is set to true.
 */
public abstract interface RefreshableListViewHorizontal$OnUpdateTask {

	public abstract void updateBackground();
}
