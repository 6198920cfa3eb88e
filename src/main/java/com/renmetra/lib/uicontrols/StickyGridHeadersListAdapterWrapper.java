/*
 * Presents a plain ListAdapter with zero headers, so StickyGridHeadersBaseAdapterWrapper turns
 * every position into an ordinary item cell. All item calls pass straight through with the same
 * positions. The delegate's data-set events are relayed so that observers of this adapter rebuild
 * too. A null delegate reads as an empty list through getCount, getViewTypeCount, hasStableIds and
 * areAllItemsEnabled.
 */
package com.renmetra.lib.uicontrols;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Presents a plain ListAdapter as a StickyGridHeadersBaseAdapter with no headers, so the grid
 * shows its items as they are.
 */
class StickyGridHeadersListAdapterWrapper extends BaseAdapter implements StickyGridHeadersBaseAdapter {

	private final ListAdapter delegate;

	StickyGridHeadersListAdapterWrapper(ListAdapter delegate) {
		this.delegate = delegate;
		// With a null delegate no observer is registered, so this adapter never sends change
		// notices.
		if (delegate != null) {
			delegate.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					// The relay lets an observer such as StickyGridHeadersBaseAdapterWrapper
					// rebuild its cells when the plain list changes.
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}
	}

	@Override
	public int getNumHeaders() {
		// Zero headers sends buildCells down its path with one item cell per position, so that
		// path never calls getCountForHeader or getHeaderView.
		return 0;
	}

	@Override
	public int getCountForHeader(int header) {
		return 0;
	}

	@Override
	public View getHeaderView(int header, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public int getCount() {
		return delegate == null ? 0 : delegate.getCount();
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
		// With no delegate this reports 1, the smallest count RecycleBin.setViewTypeCount accepts.
		return delegate == null ? 1 : delegate.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return delegate != null && delegate.hasStableIds();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return delegate == null || delegate.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return delegate.isEnabled(position);
	}
}
