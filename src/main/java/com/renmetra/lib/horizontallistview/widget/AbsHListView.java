/*
 * Horizontal, adapter-backed list that keeps only the visible item views as children. setAdapter
 * and the data set observer set mDataChanged and request a layout. onLayout then runs
 * layoutChildren, which moves every child into the RecycleBin and fills rightward from
 * mFirstPosition through makeAndAddView; there obtainView hands the adapter a scrap view of the
 * matching type. Touches tracked in onInterceptTouchEvent and onTouchEvent become pixel deltas for
 * trackMotionScroll, which offsets the children, recycles those that left and fills the gaps, and
 * FlingRunnable feeds it each frame from an OverScroller. mInLayout keeps requestLayout quiet
 * while children are added.
 */
package com.renmetra.lib.horizontallistview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * A list that lays its items out from left to right and scrolls horizontally. Only the items in
 * view are children; items that scroll out are kept for reuse as convertView for items of the same
 * view type. A tap on an item goes to the item click listener, a long press to the long-click
 * listener, and a drag or fling scrolls the list.
 */
public abstract class AbsHListView extends HorizontalAdapterView<ListAdapter> {

	protected ListAdapter mAdapter;
	/**
	 * Set by setAdapter and by data changes, and cleared by layoutChildren; while it is true, taps
	 * and long presses are not delivered.
	 */
	protected boolean mDataChanged;

	private final RecycleBin mRecycler = new RecycleBin();
	private DataSetObserver mDataSetObserver;
	private OnScrollListener mOnScrollListener;
	/**
	 * setScrollState compares against this, so listeners hear only real changes.
	 */
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	/** Position and left offset asked for by setSelectionFromLeft, -1 when none is pending. */
	private int mPendingPosition = -1;
	private int mPendingLeft = 0;

	/**
	 * Height spec from the last onMeasure, reused when children are measured during layout; while
	 * it is 0, makeAndAddView measures against the current height instead.
	 */
	private int mHeightMeasureSpec;
	/**
	 * True during onLayout and during the fill steps of trackMotionScroll, so that adding children
	 * there does not schedule another layout pass.
	 */
	private boolean mInLayout = false;
	private boolean mItemsCanFocus = false;

	/**
	 * These three come from the device's ViewConfiguration in the constructor: the drag threshold
	 * and the fling speed bounds, in pixels.
	 */
	private final int mTouchSlop;
	private final int mMinimumVelocity;
	private final int mMaximumVelocity;
	private final OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private boolean mIsBeingDragged = false;
	/**
	 * mMotionX and mMotionY hold the down point for the slop test; mLastX moves on by each whole
	 * pixel scrolled.
	 */
	private float mMotionX;
	private float mMotionY;
	private float mLastX;
	/**
	 * Adapter position under the finger at ACTION_DOWN, reset to INVALID_POSITION when the gesture
	 * ends.
	 */
	private int mMotionPosition = INVALID_POSITION;
	/**
	 * Set when a long click was consumed, so that the following ACTION_UP does not also click.
	 */
	private boolean mLongPressHandled = false;
	private final FlingRunnable mFlingRunnable = new FlingRunnable();
	private final Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			// The child index is the position minus mFirstPosition; if a scroll removed that
			// child, or the position is INVALID_POSITION, getChildAt gives null.
			final View child = getChildAt(mMotionPosition - mFirstPosition);
			if (child == null || mIsBeingDragged || mAdapter == null || mDataChanged) {
				return;
			}
			// Only a consumed long click clears the pressed state and gives feedback; otherwise
			// the press stays and ACTION_UP can still click.
			if (performItemLongClick(child, mMotionPosition, mAdapter.getItemId(mMotionPosition))) {
				mLongPressHandled = true;
				child.setPressed(false);
				setPressed(false);
				performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
			}
		}
	};

	public AbsHListView(Context context) {
		this(context, null);
	}

	public AbsHListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		mScroller = new OverScroller(context);
		setWillNotDraw(false);
		setFocusableInTouchMode(true);
		setClipChildren(true);
	}

	// ---------------------------------------------------------------- adapter

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Stops listening to the old adapter before switching, so its changes no longer reach this
		// list.
		if (mAdapter != null && mDataSetObserver != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		// Old children and scrap are discarded rather than recycled, since their view types belong
		// to the old adapter.
		removeAllChildren();
		mRecycler.clear();
		mAdapter = adapter;
		mFirstPosition = 0;
		mItemCount = 0;
		if (adapter != null) {
			mItemCount = adapter.getCount();
			mRecycler.setViewTypeCount(adapter.getViewTypeCount());
			mDataSetObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					onDataChanged(false);
				}

				@Override
				public void onInvalidated() {
					onDataChanged(true);
				}
			};
			adapter.registerDataSetObserver(mDataSetObserver);
		}
		// The next layout rebuilds every child; mItemCount was read once above and is refreshed by
		// onDataChanged.
		mDataChanged = true;
		requestLayout();
		invalidate();
	}

	/**
	 * onChanged keeps mFirstPosition and the scrap, so the list stays where it was; onInvalidated
	 * also goes back to item 0 and drops all views. layoutChildren clamps mFirstPosition if the
	 * count shrank.
	 */
	private void onDataChanged(boolean invalidated) {
		mItemCount = mAdapter == null ? 0 : mAdapter.getCount();
		if (invalidated) {
			mFirstPosition = 0;
			removeAllChildren();
			mRecycler.clear();
		}
		mDataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		// No item is ever selected; setSelection only scrolls.
		return null;
	}

	@Override
	public void setSelection(int position) {
		setSelectionFromLeft(position, 0);
	}

	/**
	 * Scrolls so that the item at position starts x pixels from the list's left padding.
	 */
	public void setSelectionFromLeft(int position, int x) {
		// Negative positions are ignored; a position past the end is clamped to the last item by
		// layoutChildren.
		if (position < 0) {
			return;
		}
		mPendingPosition = position;
		mPendingLeft = x;
		// Stops any running fling so that it can't move the list away from the requested spot.
		mScroller.forceFinished(true);
		requestLayout();
		invalidate();
	}

	/** When true, views inside the items may take focus. */
	public void setItemsCanFocus(boolean itemsCanFocus) {
		mItemsCanFocus = itemsCanFocus;
		if (itemsCanFocus) {
			setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		}
	}

	public boolean getItemsCanFocus() {
		return mItemsCanFocus;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
		// The new listener hears the current position right away.
		invokeOnItemScrollListener();
	}

	protected void invokeOnItemScrollListener() {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(this, mFirstPosition, getChildCount(), mItemCount);
		}
	}

	private void setScrollState(int state) {
		if (state != mScrollState) {
			mScrollState = state;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	/** Space between two items, in pixels; the list with dividers leaves room for them. */
	protected int getItemSpacing() {
		return 0;
	}

	// ---------------------------------------------------------------- measure and layout

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Kept so that children measured later during layout get the same height constraints.
		mHeightMeasureSpec = heightMeasureSpec;
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int childWidth = 0;
		int childHeight = 0;
		// Item 0 is measured only when the width is unspecified or the height isn't exact. For
		// example, a 100px-tall item with 8px top and bottom padding under an AT_MOST 300 height
		// gives 116.
		if (mAdapter != null && mItemCount > 0 && (widthMode == MeasureSpec.UNSPECIFIED || heightMode != MeasureSpec.EXACTLY)) {
			// The first item decides the list's size when the parent leaves it open.
			final View child = obtainView(0);
			measureScrapChild(child, heightMeasureSpec);
			childWidth = child.getMeasuredWidth();
			childHeight = child.getMeasuredHeight();
			// The measured view goes into the scrap, so the first layout reuses it instead of
			// asking getView for a new one.
			mRecycler.addScrapView(child, 0, mAdapter.getItemViewType(0));
		}
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			widthSize = getPaddingLeft() + getPaddingRight() + childWidth;
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			final int wanted = getPaddingTop() + getPaddingBottom() + childHeight;
			heightSize = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, heightSize) : wanted;
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	private void measureScrapChild(View child, int heightMeasureSpec) {
		LayoutParams lp = toListParams(child);
		final int heightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
		child.measure(childWidthSpec(lp), heightSpec);
	}

	/**
	 * A fixed width is exact, and MATCH_PARENT fills the inner width once the list has one; for
	 * example, a width of 480 with 16px padding on each side gives an exact 448. WRAP_CONTENT, or
	 * MATCH_PARENT before the first layout, lets the item pick its own width.
	 */
	private int childWidthSpec(ViewGroup.LayoutParams lp) {
		if (lp.width > 0) {
			return MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
		}
		if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT && getWidth() > 0) {
			return MeasureSpec.makeMeasureSpec(Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()),
					MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mInLayout = true;
		try {
			// After a size change each child is forced to measure and lay out again, even when it
			// is reused unchanged.
			if (changed) {
				for (int i = 0; i < getChildCount(); i++) {
					getChildAt(i).forceLayout();
				}
			}
			layoutChildren();
		} finally {
			mInLayout = false;
		}
	}

	@Override
	public void requestLayout() {
		// Layout requests made while children are added in layoutChildren or trackMotionScroll are
		// dropped; otherwise each would schedule another full pass.
		if (!mInLayout) {
			super.requestLayout();
		}
	}

	/**
	 * Lays the items out again from the first visible one (or from a position asked for with
	 * setSelectionFromLeft), reusing the current children where the adapter allows.
	 */
	protected void layoutChildren() {
		if (mAdapter == null || mItemCount == 0) {
			removeAllChildren();
			mFirstPosition = 0;
			mDataChanged = false;
			invokeOnItemScrollListener();
			invalidate();
			return;
		}
		int left;
		// A pending selection wins over the current scroll and is used once; for example, asking
		// for 50 out of 20 items starts at item 19.
		if (mPendingPosition >= 0) {
			mFirstPosition = Math.min(mPendingPosition, mItemCount - 1);
			left = getPaddingLeft() + mPendingLeft;
			mPendingPosition = -1;
		} else if (getChildCount() > 0) {
			// Otherwise the current first child's left edge keeps the scroll offset, including a
			// first item that is partly hidden.
			left = getChildAt(0).getLeft();
		} else {
			left = getPaddingLeft();
		}
		// When the data shrank below mFirstPosition, layout restarts from the last item at the
		// left padding, and correctTooFarLeft then pulls earlier items in.
		if (mFirstPosition >= mItemCount) {
			mFirstPosition = mItemCount - 1;
			left = getPaddingLeft();
		}
		// Every child goes to the scrap first, so fillRight gets these views back as convertView
		// for items of the same type.
		recycleAllChildren();
		fillRight(mFirstPosition, left);
		correctTooFarLeft();
		mDataChanged = false;
		invokeOnItemScrollListener();
		invalidate();
	}

	/** When the items end before the right edge, moves them right as far as the first allows. */
	private void correctTooFarLeft() {
		final int count = getChildCount();
		if (count == 0) {
			return;
		}
		final int end = getWidth() - getPaddingRight();
		final View last = getChildAt(count - 1);
		final View first = getChildAt(0);
		// Applies only when the adapter's last item is on screen. For example, with the inner
		// right edge at 500, the last item ending at 420 and mFirstPosition 3, the items shift 80
		// right and fillLeft fills the gap with items 2, 1 and so on.
		if (mFirstPosition + count - 1 == mItemCount - 1 && last.getRight() < end) {
			int shift = end - last.getRight();
			if (mFirstPosition == 0) {
				// With item 0 already first, the shift is capped so item 0 never starts right of
				// the left padding; if it sits exactly there, nothing moves.
				shift = Math.min(shift, getPaddingLeft() - first.getLeft());
			}
			if (shift > 0) {
				offsetChildren(shift);
				fillLeft(mFirstPosition - 1, getChildAt(0).getLeft() - getItemSpacing());
			}
		}
	}

	private void fillRight(int position, int left) {
		final int end = getWidth() - getPaddingRight();
		// An empty list always gets at least one item. With zero width, end is at or left of the
		// start, so only that one item is added before the break.
		while ((left < end || getChildCount() == 0) && position < mItemCount) {
			final View child = makeAndAddView(position, left, true);
			left = child.getRight() + getItemSpacing();
			position++;
			if (getWidth() == 0) {
				break;
			}
		}
	}

	private void fillLeft(int position, int right) {
		final int start = getPaddingLeft();
		while (right > start && position >= 0) {
			final View child = makeAndAddView(position, right, false);
			right = child.getLeft() - getItemSpacing();
			// Each item added on the left becomes the new first position, so child index plus
			// mFirstPosition still gives the adapter position.
			mFirstPosition = position;
			position--;
		}
	}

	/**
	 * Gets the item's view from the adapter (with a reused view of its type when there is one),
	 * adds it at the end (flowRight) or the start and places it with its left (or right) edge at x.
	 */
	private View makeAndAddView(int position, int x, boolean flowRight) {
		final View child = obtainView(position);
		final LayoutParams lp = toListParams(child);
		lp.viewType = mAdapter.getItemViewType(position);
		// -1 appends the child at the right end and 0 puts it first, which keeps child order equal
		// to adapter order.
		final int index = flowRight ? -1 : 0;
		// A view taken from the scrap is detached but still attached to the window, so it is only
		// reattached; a new view, or one that still has a parent, goes through addViewInLayout.
		if (child.getParent() == null && child.isAttachedToWindow()) {
			attachViewToParent(child, index, lp);
		} else {
			if (child.getParent() != null) {
				((ViewGroup) child.getParent()).removeView(child);
			}
			addViewInLayout(child, index, lp, true);
		}
		// Uses the height spec of the last measure, or the current height exactly when no measure
		// has run yet.
		final int heightSpec = getChildMeasureSpec(mHeightMeasureSpec == 0
				? MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY) : mHeightMeasureSpec,
				getPaddingTop() + getPaddingBottom(), lp.height);
		child.measure(childWidthSpec(lp), heightSpec);
		final int w = child.getMeasuredWidth();
		final int h = child.getMeasuredHeight();
		final int top = getPaddingTop();
		// When flowing right, x is the left edge; otherwise it is the right edge, so x 100 and
		// width 40 place the child at 60 to 100. Every item is top-aligned at the top padding.
		final int childLeft = flowRight ? x : x - w;
		child.layout(childLeft, top, childLeft + w, top + h);
		return child;
	}

	private View obtainView(int position) {
		final int type = mAdapter.getItemViewType(position);
		final View scrap = mRecycler.getScrapView(type);
		final View child = mAdapter.getView(position, scrap, this);
		// When the adapter ignored convertView, the unused scrap view goes back into the bin.
		if (scrap != null && child != scrap) {
			mRecycler.addScrapView(scrap, position, type);
		}
		return child;
	}

	/**
	 * Makes sure the child carries this list's LayoutParams so that viewType can be stored; params
	 * of another type are copied, keeping their width and height.
	 */
	private LayoutParams toListParams(View child) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		LayoutParams lp;
		if (params == null) {
			lp = (LayoutParams) generateDefaultLayoutParams();
		} else if (params instanceof LayoutParams) {
			lp = (LayoutParams) params;
		} else {
			lp = new LayoutParams(params);
		}
		child.setLayoutParams(lp);
		return lp;
	}

	private void recycleAllChildren() {
		final int count = getChildCount();
		// Going from the end keeps the indices of the children not yet detached valid, and
		// position is mFirstPosition plus the index.
		for (int i = count - 1; i >= 0; i--) {
			recycleChild(getChildAt(i), mFirstPosition + i);
		}
	}

	/** Takes the child out of the list, keeping it for reuse when its type allows. */
	private void recycleChild(View child, int position) {
		child.setPressed(false);
		final ViewGroup.LayoutParams params = child.getLayoutParams();
		// A child without this list's params counts as ITEM_VIEW_TYPE_IGNORE; a negative type is
		// removed for good instead of kept in the scrap.
		final int type = params instanceof LayoutParams ? ((LayoutParams) params).viewType : ITEM_VIEW_TYPE_IGNORE;
		detachViewFromParent(child);
		if (type >= 0) {
			mRecycler.addScrapView(child, position, type);
		} else {
			removeDetachedView(child, false);
		}
	}

	private void removeAllChildren() {
		final int count = getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			detachViewFromParent(child);
			removeDetachedView(child, false);
		}
	}

	private void offsetChildren(int dx) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).offsetLeftAndRight(dx);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the fling and any pending long press so that no callback runs after detach, and
		// releases the scrap views.
		mScroller.forceFinished(true);
		removeCallbacks(mFlingRunnable);
		removeCallbacks(mLongPressRunnable);
		mRecycler.clear();
	}

	// ---------------------------------------------------------------- scrolling

	/**
	 * Moves the items by deltaX pixels (positive moves them right), stopping at either end,
	 * removes the items that left the view and adds the ones that came in. Returns true when an
	 * end stopped the move.
	 */
	protected boolean trackMotionScroll(int deltaX) {
		final int count = getChildCount();
		if (count == 0 || deltaX == 0) {
			return true;
		}
		final int start = getPaddingLeft();
		final int end = getWidth() - getPaddingRight();
		final int firstLeft = getChildAt(0).getLeft();
		final int lastRight = getChildAt(count - 1).getRight();
		final int lastPosition = mFirstPosition + count - 1;
		boolean atEdge = false;
		if (deltaX > 0 && mFirstPosition == 0 && firstLeft + deltaX > start) {
			// Clamp at the start: with the start at 0, the first item at -30 and a deltaX of 50,
			// the list moves only 30 and reports the edge.
			deltaX = Math.max(0, start - firstLeft);
			atEdge = true;
		} else if (deltaX < 0 && lastPosition == mItemCount - 1 && lastRight + deltaX < end) {
			// The same clamp at the end, used when the last item would pass the inner right edge.
			deltaX = Math.min(0, end - lastRight);
			atEdge = true;
		}
		// Already at an end, so nothing moves, and true tells a fling to stop.
		if (deltaX == 0) {
			return true;
		}
		offsetChildren(deltaX);

		// Items that left on the left side.
		while (getChildCount() > 1 && getChildAt(0).getRight() < start) {
			recycleChild(getChildAt(0), mFirstPosition);
			mFirstPosition++;
		}
		// Items that left on the right side.
		while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() > end) {
			final int index = getChildCount() - 1;
			recycleChild(getChildAt(index), mFirstPosition + index);
		}
		// The fill steps below run outside a layout pass, so requestLayout is held off while they
		// add children.
		mInLayout = true;
		try {
			final View last = getChildAt(getChildCount() - 1);
			// The right gap is filled first and then the left, each starting one item spacing
			// beyond the current end child.
			fillRight(mFirstPosition + getChildCount(), last.getRight() + getItemSpacing());
			fillLeft(mFirstPosition - 1, getChildAt(0).getLeft() - getItemSpacing());
			final View first = getChildAt(0);
			// If mFirstPosition was above 0 before the move, the first clamp didn't apply;
			// fillLeft may then have added item 0 past the start, so it is pulled back and the
			// right side refilled.
			if (deltaX > 0 && mFirstPosition == 0 && first.getLeft() > start) {
				offsetChildren(start - first.getLeft());
				fillRight(mFirstPosition + getChildCount(), getChildAt(getChildCount() - 1).getRight() + getItemSpacing());
				atEdge = true;
			} else if (deltaX < 0 && mFirstPosition + getChildCount() - 1 == mItemCount - 1
					&& getChildAt(getChildCount() - 1).getRight() < end) {
				// In the mirror case, where the last item ended left of the end, correctTooFarLeft
				// moves the items right and fills in on the left.
				correctTooFarLeft();
				atEdge = true;
			}
		} finally {
			mInLayout = false;
		}
		invokeOnItemScrollListener();
		invalidate();
		return atEdge;
	}

	/**
	 * The adapter position of the item under the point (in this view's coordinates), or
	 * INVALID_POSITION.
	 */
	public int pointToPosition(int x, int y) {
		// Searches from the last child; only visible children count, and the right and bottom
		// edges are exclusive.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				return mFirstPosition + i;
			}
		}
		return INVALID_POSITION;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mMotionX = mLastX = ev.getX();
			mMotionY = ev.getY();
			// A touch during a fling catches the list: the fling stops, and the gesture is a drag
			// from the start, so no child sees it as a tap.
			mIsBeingDragged = !mScroller.isFinished();
			if (mIsBeingDragged) {
				mScroller.forceFinished(true);
				removeCallbacks(mFlingRunnable);
				setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}
			trackVelocity(ev, true);
			break;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev, false);
			if (!mIsBeingDragged) {
				startDragIfMoved(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		default:
			break;
		}
		// True takes the rest of the gesture away from the children and into onTouchEvent.
		return mIsBeingDragged;
	}

	private void startDragIfMoved(MotionEvent ev) {
		final float dx = ev.getX() - mMotionX;
		final float dy = ev.getY() - mMotionY;
		// A drag starts only past the touch slop and when mostly horizontal, leaving vertical
		// swipes to a parent. With a slop of 16, moving 20 across and 5 down starts a drag, but 20
		// across and 30 down does not.
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mIsBeingDragged = true;
			// mLastX restarts at the current point, so the slop distance does not scroll as a
			// jump.
			mLastX = ev.getX();
			cancelPress();
			final ViewParent parent = getParent();
			if (parent != null) {
				// From here on the parent can't take the gesture back.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		}
	}

	private void trackVelocity(MotionEvent ev, boolean restart) {
		// The tracker is obtained on first use and cleared when a new gesture starts; ACTION_UP
		// and ACTION_CANCEL recycle it.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		} else if (restart) {
			mVelocityTracker.clear();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void cancelPress() {
		removeCallbacks(mLongPressRunnable);
		final View child = getChildAt(mMotionPosition - mFirstPosition);
		if (child != null) {
			child.setPressed(false);
		}
		setPressed(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			// A disabled list still consumes touches when clickable, but does nothing with them.
			return isClickable() || isLongClickable();
		}
		final int action = ev.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			trackVelocity(ev, true);
			mMotionX = mLastX = ev.getX();
			mMotionY = ev.getY();
			mLongPressHandled = false;
			if (!mScroller.isFinished()) {
				mScroller.forceFinished(true);
				removeCallbacks(mFlingRunnable);
				mIsBeingDragged = true;
				setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			}
			mMotionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			// The pressed state and the long-press timer apply only to an enabled item under the
			// finger, and not to a touch that caught a fling.
			if (!mIsBeingDragged && mMotionPosition != INVALID_POSITION && mAdapter != null
					&& mAdapter.isEnabled(mMotionPosition)) {
				final View child = getChildAt(mMotionPosition - mFirstPosition);
				if (child != null) {
					child.setPressed(true);
				}
				if (isLongClickable()) {
					postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
				}
			}
			return true;
		}
		case MotionEvent.ACTION_MOVE: {
			trackVelocity(ev, false);
			if (!mIsBeingDragged) {
				startDragIfMoved(ev);
			}
			if (mIsBeingDragged) {
				final float x = ev.getX();
				final int delta = (int) (x - mLastX);
				if (delta != 0) {
					// Only whole pixels are used, and the fraction carries over: with mLastX at
					// 10.0, x 12.7 scrolls 2 and leaves mLastX at 12.0, then x 13.4 scrolls 1.
					mLastX += delta;
					trackMotionScroll(delta);
				}
			}
			return true;
		}
		case MotionEvent.ACTION_UP: {
			trackVelocity(ev, false);
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				// Velocity is in pixels per second, capped at the device maximum. With a minimum
				// of 50, a release at -1200 flings left, while one at 30 just goes idle.
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				final int velocity = (int) mVelocityTracker.getXVelocity();
				if (Math.abs(velocity) > mMinimumVelocity && getChildCount() > 0) {
					mFlingRunnable.start(velocity);
				} else {
					setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				}
			} else {
				removeCallbacks(mLongPressRunnable);
				final int position = mMotionPosition;
				final View child = getChildAt(position - mFirstPosition);
				if (child != null) {
					child.setPressed(false);
				}
				// A tap clicks only if no long click fired, the child is still there, the data
				// hasn't changed since layout and the item is enabled.
				if (!mLongPressHandled && child != null && !mDataChanged && mAdapter != null && position < mItemCount
						&& mAdapter.isEnabled(position)) {
					performItemClick(child, position, mAdapter.getItemId(position));
				}
			}
			mMotionPosition = INVALID_POSITION;
			recycleVelocityTracker();
			return true;
		}
		case MotionEvent.ACTION_CANCEL:
			cancelPress();
			mIsBeingDragged = false;
			mMotionPosition = INVALID_POSITION;
			setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			recycleVelocityTracker();
			return true;
		default:
			return true;
		}
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/** Keeps the list moving after a fling, one animation frame at a time. */
	private final class FlingRunnable implements Runnable {
		private int lastX;

		void start(int velocity) {
			// The scroller starts at 0 with no bounds, and run turns its absolute position into
			// per-frame deltas using lastX.
			lastX = 0;
			mScroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
			setScrollState(OnScrollListener.SCROLL_STATE_FLING);
			postOnAnimation(this);
		}

		@Override
		public void run() {
			// The fling ends quietly when the adapter or the children are gone, or when the
			// scroller has finished.
			if (mAdapter == null || getChildCount() == 0 || !mScroller.computeScrollOffset()) {
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				return;
			}
			final int x = mScroller.getCurrX();
			final int delta = x - lastX;
			lastX = x;
			final boolean atEdge = trackMotionScroll(delta);
			// Reaching an end with a real move stops the fling; a frame with a zero delta just
			// waits for the next one.
			if (atEdge && delta != 0) {
				mScroller.forceFinished(true);
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				return;
			}
			postOnAnimation(this);
		}
	}

	// ---------------------------------------------------------------- layout params

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// By default an item wraps its width and fills the list's height.
		return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	/** Layout parameters of the list's items; viewType records the adapter view type. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * Written by makeAndAddView and read by recycleChild to choose the scrap list.
		 */
		int viewType = ITEM_VIEW_TYPE_IGNORE;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	/** Views of items that scrolled out, kept by view type for the adapter to fill again. */
	private final class RecycleBin {
		private final SparseArray<ArrayList<View>> scrap = new SparseArray<ArrayList<View>>();

		/**
		 * Only clears the scrap, since the list for each type is created on demand.
		 */
		void setViewTypeCount(int count) {
			clear();
		}

		void addScrapView(View view, int position, int type) {
			if (type < 0) {
				return;
			}
			ArrayList<View> views = scrap.get(type);
			if (views == null) {
				views = new ArrayList<View>();
				scrap.put(type, views);
			}
			// A view scrapped twice is kept once, so getScrapView can't hand the same view to two
			// positions.
			if (!views.contains(view)) {
				views.add(view);
			}
		}

		View getScrapView(int type) {
			final ArrayList<View> views = scrap.get(type);
			if (views == null || views.isEmpty()) {
				return null;
			}
			// Gives back the most recently scrapped view of the type, or null so that the adapter
			// creates a new one.
			return views.remove(views.size() - 1);
		}

		void clear() {
			for (int i = 0; i < scrap.size(); i++) {
				for (View view : scrap.valueAt(i)) {
					// Scrapped views are detached but still attached to the window, and are
					// removed for good here.
					if (view.getParent() == null && view.isAttachedToWindow()) {
						removeDetachedView(view, false);
					}
				}
			}
			scrap.clear();
		}
	}
}
