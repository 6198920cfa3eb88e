package com.renmetra.lib.uicontrols;

import android.view.View;

/**
 * headerId is the delegate's row id for the clicked position.
 */
public interface SectionAdapterWrapper$OnHeaderClickListener {
	public void onHeaderClick(View header, int itemPosition, long headerId);
}
