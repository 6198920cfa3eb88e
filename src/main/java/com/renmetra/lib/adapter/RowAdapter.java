/*
 * A ListAdapter that also provides a row id and a header view for each position, as HBBaseAdapter
 * implements.
 */
package com.renmetra.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface RowAdapter extends ListAdapter {
	long getRowId(int position);
	View getHeaderView(int position, View convertView, ViewGroup parent);
}
