package com.renmetra.lib.uicontrols;

import android.widget.CheckedTextView;
import android.widget.LinearLayout;

/** Holds the views of one multiple selection row. */
class ViewHolder {
	/**
	 * Row views are cached so that getView does not call findViewById again for recycled rows.
	 */
	CheckedTextView checkedTextView;
	LinearLayout linearMainRoot;

}
