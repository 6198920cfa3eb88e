package com.renmetra.lib.horizontallistview.widget;

import android.view.View;

/**
 * Told when an item of a horizontal list is long pressed. Returning true consumes the press, so no
 * click follows when the finger lifts.
 */
public interface OnHorizontalItemLongClickListener {
	boolean onItemLongClick(HorizontalAdapterView<?> parent, View view, int position, long id);
}
