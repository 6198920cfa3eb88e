package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Adapter;

/**
 * A view whose children are items of an Adapter, starting at mFirstPosition: the base of the grid
 * that scrolls either way. It keeps the item count and the selected position, and tells its
 * OnItemClickListener of item clicks.
 */
public abstract class TwoWayAdapterView<T extends Adapter> extends ViewGroup {

	public static final int INVALID_POSITION = -1;
	public static final long INVALID_ROW_ID = Long.MIN_VALUE;
	public static final int ITEM_VIEW_TYPE_IGNORE = -1;
	public static final int ITEM_VIEW_TYPE_HEADER_OR_FOOTER = -2;

	/** Adapter position of the first child. */
	int mFirstPosition = 0;
	int mItemCount;
	int mOldItemCount;
	boolean mDataChanged;
	/** When set, requestLayout calls from children are not passed up while laying out. */
	boolean mBlockLayoutRequests = false;
	boolean mInLayout = false;

	int mSelectedPosition = INVALID_POSITION;
	long mSelectedRowId = INVALID_ROW_ID;
	int mNextSelectedPosition = INVALID_POSITION;
	long mNextSelectedRowId = INVALID_ROW_ID;
	int mOldSelectedPosition = INVALID_POSITION;
	long mOldSelectedRowId = INVALID_ROW_ID;

	private OnItemClickListener mOnItemClickListener;

	public TwoWayAdapterView(Context context) {
		super(context);
	}

	public TwoWayAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TwoWayAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public abstract void setSelection(int position);

	/** Told when an item of the view is clicked. */
	public interface OnItemClickListener {
		void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public final OnItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}

	/** Tells the click listener of a click on the item at position; true when there is one. */
	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			if (view != null) {
				view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
			}
			mOnItemClickListener.onItemClick(this, view, position, id);
			return true;
		}
		return false;
	}

	public int getCount() {
		return mItemCount;
	}

	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	public int getLastVisiblePosition() {
		return mFirstPosition + getChildCount() - 1;
	}

	public int getSelectedItemPosition() {
		return mNextSelectedPosition;
	}

	public Object getItemAtPosition(int position) {
		T adapter = getAdapter();
		return (adapter == null || position < 0) ? null : adapter.getItem(position);
	}

	public long getItemIdAtPosition(int position) {
		T adapter = getAdapter();
		return (adapter == null || position < 0) ? INVALID_ROW_ID : adapter.getItemId(position);
	}

	/**
	 * The adapter position of the item holding view (the item or a view inside it), or
	 * INVALID_POSITION.
	 */
	public int getPositionForView(View view) {
		View listItem = view;
		ViewParent parent;
		while ((parent = listItem.getParent()) != null && parent != this) {
			if (!(parent instanceof View)) {
				return INVALID_POSITION;
			}
			listItem = (View) parent;
		}
		if (parent == null) {
			return INVALID_POSITION;
		}
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (getChildAt(i) == listItem) {
				return mFirstPosition + i;
			}
		}
		return INVALID_POSITION;
	}

	void setSelectedPositionInt(int position) {
		mSelectedPosition = position;
		mSelectedRowId = getItemIdAtPosition(position);
	}

	void setNextSelectedPositionInt(int position) {
		mNextSelectedPosition = position;
		mNextSelectedRowId = getItemIdAtPosition(position);
	}

	/** The view takes focus only while it has items. */
	void checkFocus() {
		final T adapter = getAdapter();
		final boolean empty = adapter == null || adapter.getCount() == 0;
		setFocusable(!empty);
		setFocusableInTouchMode(!empty);
	}

	/** Remembers the current selection as the one later changes are compared with. */
	void checkSelectionChanged() {
		if (mSelectedPosition != mOldSelectedPosition || mSelectedRowId != mOldSelectedRowId) {
			mOldSelectedPosition = mSelectedPosition;
			mOldSelectedRowId = mSelectedRowId;
			if (mSelectedPosition >= 0) {
				sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
			}
		}
	}

	/**
	 * Keeps the view's item count in step with its adapter and lays it out again when the data
	 * changes.
	 */
	static class AdapterDataSetObserver extends DataSetObserver {
		private final TwoWayAdapterView<?> view;

		AdapterDataSetObserver(TwoWayAdapterView<?> view) {
			this.view = view;
		}

		@Override
		public void onChanged() {
			view.mDataChanged = true;
			view.mOldItemCount = view.mItemCount;
			view.mItemCount = view.getAdapter() == null ? 0 : view.getAdapter().getCount();
			view.checkFocus();
			view.requestLayout();
		}

		@Override
		public void onInvalidated() {
			view.mDataChanged = true;
			view.mOldItemCount = view.mItemCount;
			view.mItemCount = 0;
			view.mSelectedPosition = INVALID_POSITION;
			view.mSelectedRowId = INVALID_ROW_ID;
			view.mNextSelectedPosition = INVALID_POSITION;
			view.mNextSelectedRowId = INVALID_ROW_ID;
			view.checkFocus();
			view.requestLayout();
		}
	}
}
