package com.renmetra.lib.horizontallistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * An AdapterView whose children are the adapter items from firstPosition on. Besides the platform
 * AdapterView listeners it takes the horizontal list's own click and long-click listeners; the
 * subclass keeps mFirstPosition and mItemCount up to date as it lays children out.
 */
public abstract class HorizontalAdapterView<T extends Adapter> extends AdapterView<T> {

	/** Adapter position of the first child. */
	protected int mFirstPosition = 0;
	/** Number of items in the adapter at the last data change. */
	protected int mItemCount = 0;

	private OnHorizontalItemClickListener mOnItemClickListener;
	private OnHorizontalItemLongClickListener mOnItemLongClickListener;

	public HorizontalAdapterView(Context context) {
		super(context);
	}

	public HorizontalAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(OnHorizontalItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnHorizontalItemLongClickListener listener) {
		if (!isLongClickable()) {
			setLongClickable(true);
		}
		mOnItemLongClickListener = listener;
	}

	/**
	 * Tells the click listener (the horizontal one, else a platform one) of a click on the item at
	 * position. Returns true when a listener was told.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			mOnItemClickListener.onItemClick(this, view, position, id);
			if (view != null) {
				view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
			}
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	/**
	 * Tells the long-click listeners of a long press on the item at position. Returns true when one
	 * of them consumed it.
	 */
	protected boolean performItemLongClick(View view, int position, long id) {
		boolean handled = false;
		if (mOnItemLongClickListener != null) {
			handled = mOnItemLongClickListener.onItemLongClick(this, view, position, id);
		} else if (getOnItemLongClickListener() != null) {
			handled = getOnItemLongClickListener().onItemLongClick(this, view, position, id);
		}
		if (handled && view != null) {
			view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
		}
		return handled;
	}

	@Override
	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		return mFirstPosition + getChildCount() - 1;
	}

	@Override
	public int getCount() {
		return mItemCount;
	}

	/**
	 * The adapter position of the item that holds view (the item itself or any view inside it), or
	 * INVALID_POSITION when the view is not in this list.
	 */
	@Override
	public int getPositionForView(View view) {
		View listItem = view;
		try {
			ViewParent parent;
			while ((parent = listItem.getParent()) != null && !parent.equals(this)) {
				if (!(parent instanceof View)) {
					return INVALID_POSITION;
				}
				listItem = (View) parent;
			}
			if (parent == null) {
				return INVALID_POSITION;
			}
		} catch (NullPointerException e) {
			return INVALID_POSITION;
		}
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (getChildAt(i).equals(listItem)) {
				return mFirstPosition + i;
			}
		}
		return INVALID_POSITION;
	}
}
