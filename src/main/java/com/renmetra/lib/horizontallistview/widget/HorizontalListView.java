package com.renmetra.lib.horizontallistview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * Horizontal list with fixed views before the adapter's items (headers) and after them (footers),
 * and an optional divider drawn between items. As with the platform ListView, once headers or
 * footers exist getAdapter returns an adapter that covers them too, so positions given to the
 * listeners count the headers.
 */
public class HorizontalListView extends AbsHListView {

	private final ArrayList<FixedView> headerViews = new ArrayList<FixedView>();
	private final ArrayList<FixedView> footerViews = new ArrayList<FixedView>();
	private ListAdapter userAdapter;
	private Drawable divider;
	private int dividerWidth;

	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (super.getAdapter() instanceof FixedViewsAdapter) {
			((FixedViewsAdapter) super.getAdapter()).release();
		}
		userAdapter = adapter;
		if (headerViews.isEmpty() && footerViews.isEmpty()) {
			super.setAdapter(adapter);
		} else {
			super.setAdapter(new FixedViewsAdapter(adapter));
		}
	}

	public void addHeaderView(View v) {
		addHeaderView(v, null, true);
	}

	/**
	 * Adds a view shown before the adapter's items. data is what the list's adapter gives as the
	 * header's item; a header that is not selectable takes no clicks.
	 */
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		headerViews.add(new FixedView(v, data, isSelectable));
		fixedViewsChanged();
	}

	public void addFooterView(View v) {
		addFooterView(v, null, true);
	}

	/** Adds a view shown after the adapter's items. */
	public void addFooterView(View v, Object data, boolean isSelectable) {
		footerViews.add(new FixedView(v, data, isSelectable));
		fixedViewsChanged();
	}

	public boolean removeHeaderView(View v) {
		return removeFixedView(headerViews, v);
	}

	public boolean removeFooterView(View v) {
		return removeFixedView(footerViews, v);
	}

	public int getHeaderViewsCount() {
		return headerViews.size();
	}

	public int getFooterViewsCount() {
		return footerViews.size();
	}

	private boolean removeFixedView(ArrayList<FixedView> list, View v) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).view == v) {
				list.remove(i);
				fixedViewsChanged();
				return true;
			}
		}
		return false;
	}

	/** Puts the fixed views in or out of the list's adapter after a header or footer change. */
	private void fixedViewsChanged() {
		final ListAdapter current = super.getAdapter();
		if (current instanceof FixedViewsAdapter) {
			if (headerViews.isEmpty() && footerViews.isEmpty()) {
				setAdapter(userAdapter);
			} else {
				((FixedViewsAdapter) current).notifyDataSetChanged();
			}
		} else if (current != null) {
			setAdapter(userAdapter);
		}
	}

	/** The divider drawn between items, as wide as the drawable (at least one pixel). */
	public void setDivider(Drawable divider) {
		this.divider = divider;
		dividerWidth = divider == null ? 0 : Math.max(1, divider.getIntrinsicWidth());
		requestLayout();
		invalidate();
	}

	public Drawable getDivider() {
		return divider;
	}

	public void setDividerWidth(int width) {
		dividerWidth = width;
		requestLayout();
		invalidate();
	}

	@Override
	protected int getItemSpacing() {
		return divider == null ? 0 : dividerWidth;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (divider != null && dividerWidth > 0) {
			final int count = getChildCount();
			for (int i = 0; i < count - 1; i++) {
				final View child = getChildAt(i);
				divider.setBounds(child.getRight(), getPaddingTop(), child.getRight() + dividerWidth,
						getHeight() - getPaddingBottom());
				divider.draw(canvas);
			}
		}
	}

	private static final class FixedView {
		final View view;
		final Object data;
		final boolean selectable;

		FixedView(View view, Object data, boolean selectable) {
			this.view = view;
			this.data = data;
			this.selectable = selectable;
		}
	}

	/** The headers, then the adapter's items, then the footers. */
	private final class FixedViewsAdapter extends BaseAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		FixedViewsAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			if (adapter != null) {
				adapter.registerDataSetObserver(observer);
			}
		}

		void release() {
			if (adapter != null) {
				adapter.unregisterDataSetObserver(observer);
			}
		}

		private int adapterCount() {
			return adapter == null ? 0 : adapter.getCount();
		}

		/** The fixed view at position, or null for an adapter item. */
		private FixedView fixedAt(int position) {
			if (position < headerViews.size()) {
				return headerViews.get(position);
			}
			final int footer = position - headerViews.size() - adapterCount();
			return footer >= 0 ? footerViews.get(footer) : null;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			return headerViews.size() + adapterCount() + footerViews.size();
		}

		@Override
		public Object getItem(int position) {
			final FixedView fixed = fixedAt(position);
			return fixed != null ? fixed.data : adapter.getItem(position - headerViews.size());
		}

		@Override
		public long getItemId(int position) {
			final FixedView fixed = fixedAt(position);
			return fixed != null ? -1 : adapter.getItemId(position - headerViews.size());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final FixedView fixed = fixedAt(position);
			return fixed != null ? fixed.view : adapter.getView(position - headerViews.size(), convertView, parent);
		}

		@Override
		public int getItemViewType(int position) {
			final FixedView fixed = fixedAt(position);
			return fixed != null ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getItemViewType(position - headerViews.size());
		}

		@Override
		public int getViewTypeCount() {
			return adapter == null ? 1 : adapter.getViewTypeCount();
		}

		@Override
		public boolean hasStableIds() {
			return adapter != null && adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			for (FixedView fixed : headerViews) {
				if (!fixed.selectable) {
					return false;
				}
			}
			for (FixedView fixed : footerViews) {
				if (!fixed.selectable) {
					return false;
				}
			}
			return adapter == null || adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			final FixedView fixed = fixedAt(position);
			return fixed != null ? fixed.selectable : adapter.isEnabled(position - headerViews.size());
		}
	}
}
