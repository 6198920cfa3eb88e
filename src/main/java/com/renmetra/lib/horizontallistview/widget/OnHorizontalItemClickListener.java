package com.renmetra.lib.horizontallistview.widget;

import android.view.View;

/**
 * Told when an item of a horizontal list is clicked: the list, the item's view, its position in
 * the list's adapter and its row id.
 */
public interface OnHorizontalItemClickListener {
	void onItemClick(HorizontalAdapterView<?> parent, View view, int position, long id);
}
