package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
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
 * Base of the grid that scrolls vertically or horizontally (the direction can differ between
 * portrait and landscape). It owns the adapter, the views kept for reuse, touch scrolling and
 * flinging along the scroll direction, and item clicks; the subclass lays the items out
 * (layoutChildren), fills the space a scroll opened (fillGap) and moves the selection.
 */
public abstract class TwoWayAbsListView extends TwoWayAdapterView<ListAdapter> {

	static final int LAYOUT_NORMAL = 0;
	static final int LAYOUT_FORCE_TOP = 1;
	static final int LAYOUT_SET_SELECTION = 2;

	ListAdapter mAdapter;
	DataSetObserver mDataSetObserver;
	final RecycleBin mRecycler = new RecycleBin();
	int mLayoutMode = LAYOUT_NORMAL;
	/** Items are stacked from the end of the view; this grid always stacks from the start. */
	boolean mStackFromBottom = false;
	int mResurrectToPosition = INVALID_POSITION;

	boolean mScrollVertically = true;
	boolean mScrollVerticallyPortrait = true;
	boolean mScrollVerticallyLandscape = true;

	int mWidthMeasureSpec = 0;
	int mHeightMeasureSpec = 0;

	private OnScrollListener mOnScrollListener;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	private final int mTouchSlop;
	private final int mMinimumVelocity;
	private final int mMaximumVelocity;
	private final OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private boolean mIsBeingDragged;
	private float mMotionX;
	private float mMotionY;
	private float mLastMotion;
	private int mMotionPosition = INVALID_POSITION;
	private final FlingRunnable mFlingRunnable = new FlingRunnable();

	public TwoWayAbsListView(Context context) {
		this(context, null);
	}

	public TwoWayAbsListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TwoWayAbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		mScroller = new OverScroller(context);
		setWillNotDraw(false);
		setClipChildren(true);
		setupScrollInfo();
	}

	/** Told when the grid scrolls. */
	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(TwoWayAbsListView view, int scrollState);

		void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
		invokeOnItemScrollListener();
	}

	void invokeOnItemScrollListener() {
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

	// ------------------------------------------------------------ scroll direction

	public void setmScrollVerticallyPortrait(boolean scrollVerticallyPortrait) {
		mScrollVerticallyPortrait = scrollVerticallyPortrait;
		final boolean vertical = mScrollVertically;
		setupScrollInfo();
		if (vertical != mScrollVertically) {
			resetList();
			requestLayout();
		}
	}

	public void setmScrollVerticallyLandscape(boolean scrollVerticallyLandscape) {
		mScrollVerticallyLandscape = scrollVerticallyLandscape;
		final boolean vertical = mScrollVertically;
		setupScrollInfo();
		if (vertical != mScrollVertically) {
			resetList();
			requestLayout();
		}
	}

	/** Takes the scroll direction that belongs to the current orientation. */
	void setupScrollInfo() {
		final boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		mScrollVertically = landscape ? mScrollVerticallyLandscape : mScrollVerticallyPortrait;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		final boolean vertical = mScrollVertically;
		setupScrollInfo();
		if (vertical != mScrollVertically) {
			resetList();
			requestLayout();
		}
	}

	public boolean isVerticalScrolling() {
		return mScrollVertically;
	}

	// ------------------------------------------------------------ the subclass's part

	/** The position to select near position, or INVALID_POSITION when none can be. */
	abstract int lookForSelectablePosition(int position, boolean lookDown);

	/** Lays the item at position out as the selected one, scrolling it into view. */
	abstract void setSelectionInt(int position);

	/** Adds items after the last child (down) or before the first one after a scroll. */
	abstract void fillGap(boolean down);

	/** The position of the first item in the column that reaches x, or INVALID_POSITION. */
	abstract int findMotionRowX(int x);

	/** The position of the first item in the row that reaches y, or INVALID_POSITION. */
	abstract int findMotionRowY(int y);

	/** Called from onLayout; the subclass lays the children out after calling this. */
	protected void layoutChildren() {
	}

	// ------------------------------------------------------------ measure and layout

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mWidthMeasureSpec = widthMeasureSpec;
		mHeightMeasureSpec = heightMeasureSpec;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/** Lets the layout helpers set the size they measured. */
	void setMeasuredSize(int width, int height) {
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mInLayout = true;
		try {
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
		if (!mBlockLayoutRequests && !mInLayout) {
			super.requestLayout();
		}
	}

	/** Lays out again when a setting changed after items were shown. */
	void requestLayoutIfNecessary() {
		if (getChildCount() > 0) {
			resetList();
			requestLayout();
			invalidate();
		}
	}

	/** Drops all children and the selection, back to the first item. */
	void resetList() {
		removeAllChildren();
		mFirstPosition = 0;
		mDataChanged = false;
		mSelectedPosition = INVALID_POSITION;
		mSelectedRowId = INVALID_ROW_ID;
		mNextSelectedPosition = INVALID_POSITION;
		mNextSelectedRowId = INVALID_ROW_ID;
		mOldSelectedPosition = INVALID_POSITION;
		mOldSelectedRowId = INVALID_ROW_ID;
		mResurrectToPosition = INVALID_POSITION;
		invalidate();
	}

	/** The view for the item at position, filled by the adapter into a kept view when one fits. */
	View obtainView(int position) {
		final int type = mAdapter.getItemViewType(position);
		final View scrap = mRecycler.getScrapView(type);
		final View child = mAdapter.getView(position, scrap, this);
		if (scrap != null && child != scrap) {
			mRecycler.addScrapView(scrap, type);
		}
		return child;
	}

	/**
	 * Gets the item's view and adds it as child number index (-1 for last). The caller measures
	 * and places it.
	 */
	View addItemView(int position, int index) {
		final View child = obtainView(position);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		LayoutParams lp;
		if (params instanceof LayoutParams) {
			lp = (LayoutParams) params;
		} else if (params != null) {
			lp = new LayoutParams(params);
		} else {
			lp = (LayoutParams) generateDefaultLayoutParams();
		}
		lp.viewType = mAdapter.getItemViewType(position);
		if (child.getParent() == null && child.isAttachedToWindow()) {
			attachViewToParent(child, index, lp);
		} else {
			if (child.getParent() instanceof ViewGroup) {
				((ViewGroup) child.getParent()).removeView(child);
			}
			addViewInLayout(child, index, lp, true);
		}
		return child;
	}

	/** Takes every child out, keeping those the adapter can fill again. */
	void recycleAllChildren() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			recycleChild(getChildAt(i));
		}
	}

	private void recycleChild(View child) {
		child.setPressed(false);
		final ViewGroup.LayoutParams params = child.getLayoutParams();
		final int type = params instanceof LayoutParams ? ((LayoutParams) params).viewType : ITEM_VIEW_TYPE_IGNORE;
		detachViewFromParent(child);
		if (type >= 0) {
			mRecycler.addScrapView(child, type);
		} else {
			removeDetachedView(child, false);
		}
	}

	private void removeAllChildren() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			detachViewFromParent(child);
			removeDetachedView(child, false);
		}
	}

	void offsetChildren(int delta) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (mScrollVertically) {
				getChildAt(i).offsetTopAndBottom(delta);
			} else {
				getChildAt(i).offsetLeftAndRight(delta);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mScroller.forceFinished(true);
		removeCallbacks(mFlingRunnable);
		mRecycler.clear();
	}

	// ------------------------------------------------------------ selection and keys

	/**
	 * Selects an item again after touch mode: the one asked for before, when it is in view, else
	 * the first one in view. Returns false when there is nothing to select.
	 */
	boolean resurrectSelection() {
		if (getChildCount() <= 0) {
			return false;
		}
		int position = mResurrectToPosition;
		if (position < mFirstPosition || position > getLastVisiblePosition()) {
			position = mFirstPosition;
		}
		mResurrectToPosition = INVALID_POSITION;
		setSelectedPositionInt(position);
		setNextSelectedPositionInt(position);
		checkSelectionChanged();
		invalidate();
		return true;
	}

	/** The enter key: clicks the selected item. */
	void keyPressed() {
		if (!isEnabled()) {
			return;
		}
		final int position = mSelectedPosition;
		final View child = getChildAt(position - mFirstPosition);
		if (child != null && mAdapter != null && position >= 0 && position < mItemCount) {
			performItemClick(child, position, mAdapter.getItemId(position));
		}
	}

	/**
	 * Distance between the source rect and the dest rect for a focus move in direction, measured
	 * between the facing edges' middles.
	 */
	static int getDistance(Rect source, Rect dest, int direction) {
		int sX, sY, dX, dY;
		switch (direction) {
		case View.FOCUS_RIGHT:
			sX = source.right;
			sY = source.top + source.height() / 2;
			dX = dest.left;
			dY = dest.top + dest.height() / 2;
			break;
		case View.FOCUS_DOWN:
			sX = source.left + source.width() / 2;
			sY = source.bottom;
			dX = dest.left + dest.width() / 2;
			dY = dest.top;
			break;
		case View.FOCUS_LEFT:
			sX = source.left;
			sY = source.top + source.height() / 2;
			dX = dest.right;
			dY = dest.top + dest.height() / 2;
			break;
		case View.FOCUS_UP:
			sX = source.left + source.width() / 2;
			sY = source.top;
			dX = dest.left + dest.width() / 2;
			dY = dest.bottom;
			break;
		default:
			sX = source.left + source.width() / 2;
			sY = source.top + source.height() / 2;
			dX = dest.left + dest.width() / 2;
			dY = dest.top + dest.height() / 2;
			break;
		}
		final int deltaX = dX - sX;
		final int deltaY = dY - sY;
		return deltaY * deltaY + deltaX * deltaX;
	}

	// ------------------------------------------------------------ scrolling

	private int startEdge() {
		return mScrollVertically ? getPaddingTop() : getPaddingLeft();
	}

	private int endEdge() {
		return mScrollVertically ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
	}

	private int startOf(View v) {
		return mScrollVertically ? v.getTop() : v.getLeft();
	}

	private int endOf(View v) {
		return mScrollVertically ? v.getBottom() : v.getRight();
	}

	/**
	 * Moves the items by delta pixels along the scroll direction (positive towards the end of the
	 * view), stopping at the first and last items; removes items that left the view and lets the
	 * subclass fill the space that opened. Returns true when an end stopped the move.
	 */
	boolean trackMotionScroll(int delta) {
		final int count = getChildCount();
		if (count == 0 || delta == 0) {
			return true;
		}
		final int start = startEdge();
		final int end = endEdge();
		int firstStart = Integer.MAX_VALUE;
		int lastEnd = Integer.MIN_VALUE;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			firstStart = Math.min(firstStart, startOf(child));
			lastEnd = Math.max(lastEnd, endOf(child));
		}
		final int lastPosition = mFirstPosition + count - 1;
		boolean atEdge = false;
		if (delta > 0 && mFirstPosition == 0 && firstStart + delta > start) {
			delta = Math.max(0, start - firstStart);
			atEdge = true;
		} else if (delta < 0 && lastPosition == mItemCount - 1 && lastEnd + delta < end) {
			delta = Math.min(0, end - lastEnd);
			atEdge = true;
		}
		if (delta == 0) {
			return true;
		}
		offsetChildren(delta);
		// Items now wholly before the start or after the end are taken out.
		while (getChildCount() > 1 && endOf(getChildAt(0)) < start) {
			recycleChild(getChildAt(0));
			mFirstPosition++;
		}
		while (getChildCount() > 1 && startOf(getChildAt(getChildCount() - 1)) > end) {
			recycleChild(getChildAt(getChildCount() - 1));
		}
		mBlockLayoutRequests = true;
		try {
			fillGap(delta < 0);
		} finally {
			mBlockLayoutRequests = false;
		}
		invokeOnItemScrollListener();
		invalidate();
		return atEdge;
	}

	/** The adapter position of the item under the point, or INVALID_POSITION. */
	public int pointToPosition(int x, int y) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				return mFirstPosition + i;
			}
		}
		return INVALID_POSITION;
	}

	private float along(MotionEvent ev) {
		return mScrollVertically ? ev.getY() : ev.getX();
	}

	private void trackVelocity(MotionEvent ev, boolean restart) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		} else if (restart) {
			mVelocityTracker.clear();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void startDragIfMoved(MotionEvent ev) {
		final float dx = ev.getX() - mMotionX;
		final float dy = ev.getY() - mMotionY;
		final float main = mScrollVertically ? dy : dx;
		final float cross = mScrollVertically ? dx : dy;
		if (Math.abs(main) > mTouchSlop && Math.abs(main) > Math.abs(cross)) {
			mIsBeingDragged = true;
			mLastMotion = along(ev);
			final View child = getChildAt(mMotionPosition - mFirstPosition);
			if (child != null) {
				child.setPressed(false);
			}
			final ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mMotionX = ev.getX();
			mMotionY = ev.getY();
			mLastMotion = along(ev);
			mIsBeingDragged = !mScroller.isFinished();
			if (mIsBeingDragged) {
				mScroller.forceFinished(true);
				removeCallbacks(mFlingRunnable);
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
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return isClickable() || isLongClickable();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			trackVelocity(ev, true);
			mMotionX = ev.getX();
			mMotionY = ev.getY();
			mLastMotion = along(ev);
			if (!mScroller.isFinished()) {
				mScroller.forceFinished(true);
				removeCallbacks(mFlingRunnable);
				mIsBeingDragged = true;
			}
			mMotionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (!mIsBeingDragged && mMotionPosition != INVALID_POSITION) {
				final View child = getChildAt(mMotionPosition - mFirstPosition);
				if (child != null && mAdapter != null && mAdapter.isEnabled(mMotionPosition)) {
					child.setPressed(true);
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
				final int delta = (int) (along(ev) - mLastMotion);
				if (delta != 0) {
					mLastMotion += delta;
					trackMotionScroll(delta);
				}
			}
			return true;
		}
		case MotionEvent.ACTION_UP: {
			trackVelocity(ev, false);
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				final int velocity = (int) (mScrollVertically ? mVelocityTracker.getYVelocity()
						: mVelocityTracker.getXVelocity());
				if (Math.abs(velocity) > mMinimumVelocity && getChildCount() > 0) {
					mFlingRunnable.start(velocity);
				} else {
					setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				}
			} else {
				final int position = mMotionPosition;
				final View child = getChildAt(position - mFirstPosition);
				if (child != null) {
					child.setPressed(false);
					if (!mDataChanged && mAdapter != null && position < mItemCount && mAdapter.isEnabled(position)) {
						performItemClick(child, position, mAdapter.getItemId(position));
					}
				}
			}
			mMotionPosition = INVALID_POSITION;
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			return true;
		}
		case MotionEvent.ACTION_CANCEL: {
			final View child = getChildAt(mMotionPosition - mFirstPosition);
			if (child != null) {
				child.setPressed(false);
			}
			mIsBeingDragged = false;
			mMotionPosition = INVALID_POSITION;
			setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			return true;
		}
		default:
			return true;
		}
	}

	/** Keeps the grid moving after a fling, one animation frame at a time. */
	private final class FlingRunnable implements Runnable {
		private int last;

		void start(int velocity) {
			last = 0;
			mScroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
			setScrollState(OnScrollListener.SCROLL_STATE_FLING);
			postOnAnimation(this);
		}

		@Override
		public void run() {
			if (mAdapter == null || getChildCount() == 0 || !mScroller.computeScrollOffset()) {
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				return;
			}
			final int current = mScroller.getCurrX();
			final int delta = current - last;
			last = current;
			if (trackMotionScroll(delta) && delta != 0) {
				mScroller.forceFinished(true);
				setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
				return;
			}
			postOnAnimation(this);
		}
	}

	// ------------------------------------------------------------ layout params

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

	/** Layout parameters of the grid's items; viewType records the adapter view type. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		int viewType = ITEM_VIEW_TYPE_IGNORE;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(int width, int height, int viewType) {
			super(width, height);
			this.viewType = viewType;
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	/** Item views that scrolled out, kept by view type for the adapter to fill again. */
	final class RecycleBin {
		private final SparseArray<ArrayList<View>> scrap = new SparseArray<ArrayList<View>>();

		void setViewTypeCount(int viewTypeCount) {
			if (viewTypeCount < 1) {
				throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
			}
			clear();
		}

		void addScrapView(View view, int type) {
			if (type < 0) {
				return;
			}
			ArrayList<View> views = scrap.get(type);
			if (views == null) {
				views = new ArrayList<View>();
				scrap.put(type, views);
			}
			if (!views.contains(view)) {
				views.add(view);
			}
		}

		View getScrapView(int type) {
			final ArrayList<View> views = scrap.get(type);
			if (views == null || views.isEmpty()) {
				return null;
			}
			return views.remove(views.size() - 1);
		}

		void clear() {
			for (int i = 0; i < scrap.size(); i++) {
				for (View view : scrap.valueAt(i)) {
					if (view.getParent() == null && view.isAttachedToWindow()) {
						removeDetachedView(view, false);
					}
				}
			}
			scrap.clear();
		}
	}
}
