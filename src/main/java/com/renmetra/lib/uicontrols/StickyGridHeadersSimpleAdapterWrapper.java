/*
 * Turns a StickyGridHeadersSimpleAdapter's per-item header ids into numbered sections. Each run of
 * consecutive equal ids is kept as its first position in headerStarts and its length in
 * headerCounts. Item calls pass through unchanged, because the sections keep the delegate's order:
 * section h covers headerStarts[h] up to headerStarts[h] + headerCounts[h] - 1. The sections are
 * built at construction and rebuilt on each data change, before this adapter notifies its own
 * observers.
 */
package com.renmetra.lib.uicontrols;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Presents a StickyGridHeadersSimpleAdapter as a StickyGridHeadersBaseAdapter: each run of
 * consecutive items with the same header id becomes one header with those items under it.
 */
class StickyGridHeadersSimpleAdapterWrapper extends BaseAdapter implements StickyGridHeadersBaseAdapter {

	private final StickyGridHeadersSimpleAdapter delegate;
	/** First item position of each header. */
	private final ArrayList<Integer> headerStarts = new ArrayList<Integer>();
	/** Number of items under each header. */
	private final ArrayList<Integer> headerCounts = new ArrayList<Integer>();

	StickyGridHeadersSimpleAdapterWrapper(StickyGridHeadersSimpleAdapter delegate) {
		this.delegate = delegate;
		// Sections are recomputed before notifying, so observers such as
		// StickyGridHeadersBaseAdapterWrapper read the new counts when they rebuild.
		delegate.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				computeHeaders();
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				computeHeaders();
				notifyDataSetInvalidated();
			}
		});
		computeHeaders();
	}

	private void computeHeaders() {
		headerStarts.clear();
		headerCounts.clear();
		final int count = delegate.getCount();
		long lastId = 0;
		for (int i = 0; i < count; i++) {
			final long id = delegate.getHeaderId(i);
			// Forcing a new section at i == 0 makes the starting value of lastId irrelevant. Ids
			// 5, 5, 7, 5 give starts [0, 2, 3] and counts [2, 1, 1]; equal ids that are not
			// adjacent form separate sections.
			if (i == 0 || id != lastId) {
				headerStarts.add(i);
				headerCounts.add(0);
				lastId = id;
			}
			final int last = headerCounts.size() - 1;
			// Adds the current item to the newest section's count.
			headerCounts.set(last, headerCounts.get(last) + 1);
		}
	}

	@Override
	public int getNumHeaders() {
		// An empty delegate yields 0 headers, and the base wrapper then builds no cells.
		return headerStarts.size();
	}

	@Override
	public int getCountForHeader(int header) {
		// header must be below getNumHeaders; otherwise ArrayList.get throws
		// IndexOutOfBoundsException.
		return headerCounts.get(header);
	}

	@Override
	public View getHeaderView(int header, View convertView, ViewGroup parent) {
		// The delegate is asked for the header of the section's first item position.
		return delegate.getHeaderView(headerStarts.get(header), convertView, parent);
	}

	@Override
	public int getCount() {
		// The count equals the sum of headerCounts, since every item falls in exactly one section.
		return delegate.getCount();
	}

	@Override
	public Object getItem(int position) {
		return delegate.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return delegate.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return delegate.getView(position, convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return delegate.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return delegate.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return delegate.hasStableIds();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return delegate.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return delegate.isEnabled(position);
	}
}
