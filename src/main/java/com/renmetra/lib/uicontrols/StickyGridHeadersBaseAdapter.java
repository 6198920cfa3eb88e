/*
 * Extends ListAdapter with grouping: counts headers, counts the items under each header, and
 * builds header views.
 */
package com.renmetra.lib.uicontrols;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {
	int getNumHeaders();

	int getCountForHeader(int header);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
