package com.renmetra.lib.uicontrols;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Grid adapter whose items carry a section header id. Consecutive items with the same id form one
 * section; getHeaderView gives the header for the section of the item at position.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
	long getHeaderId(int position);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
