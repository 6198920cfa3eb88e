package com.renmetra.lib.uicontrols;

import android.view.View;

/**
 * Told of a single tap on a list row: the row view, its position and the tap point.
 */
public interface ListRowItemSelectListner {
	void onListRowSelect(View rowView, int position, float x, float y);
}
