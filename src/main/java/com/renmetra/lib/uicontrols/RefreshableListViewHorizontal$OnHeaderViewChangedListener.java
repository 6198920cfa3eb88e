package com.renmetra.lib.uicontrols;

import android.view.View;

/**
 * Callbacks for header state changes. The implementation in RefreshableListViewHorizontal swaps
 * the arrow, text and progress visibility.
 */
public abstract interface RefreshableListViewHorizontal$OnHeaderViewChangedListener {

	public void onViewChanged(View headerView, boolean readyToRelease);

	public abstract void onViewUpdated(View headerView);

	public abstract void onViewUpdateFinish(View headerView);

	public abstract void onViewUpdating(View headerView);
}
