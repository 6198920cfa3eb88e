/*
 * Adds pull-to-refresh to a horizontal list view. A header view placed before the items grows
 * while the user drags downward at the start of the list, and on release it either starts a
 * refresh or closes again. dispatchTouchEvent drives a state machine in mState (NORMAL, READY,
 * PULL, UPDATING) and resizes the header; update decides the outcome and invokes the OnUpdateTask,
 * and onRefreshDone later closes the header. initialize must run first, since it creates the
 * header, its arrow, text and progress views, their listener, the touch slop and the arrow
 * animations. Touch handling stays off until setPullDownRefreshNeed(true).
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.horizontallistview.widget.HorizontalListView;

public class RefreshableListViewHorizontal extends HorizontalListView {

	protected ListHeaderViewHorizontal mListHeaderView;
	private static final String LOG = RefreshableListViewHorizontal.class
			.getName();

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_PULL = 2;
	private static final int STATE_UPDATING = 3;
	private static final int STATE_HIDE = 4;
	private static final int ROTATE_ARROW_ANIMATION_DURATION = 250;

	/**
	 * Holds one of the STATE_* values: it moves from NORMAL to READY to PULL during a drag and
	 * rests at UPDATING once a refresh starts, which makes dispatchTouchEvent hand every event
	 * straight to the list.
	 */
	private int mState;
	/**
	 * Minimum downward travel in pixels before a drag counts as a pull; zero until initialize
	 * reads it from ViewConfiguration.
	 */
	private int mTouchSlop;

	private static final int INVALID_POINTER_ID = -1;

	/**
	 * Id of the pointer whose Y position is tracked, or INVALID_POINTER_ID after an up or cancel;
	 * move events are ignored while it is invalid.
	 */
	private int mActivePointerId;
	/**
	 * Last Y of the tracked pointer; each step of a pull is measured from it.
	 */
	private float mLastY;

	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;

	private boolean pullDownRefreshNeed = false;
	String refresh_pull_down = "Pull down to refresh\ufffd";
	String refresh_release = "Release to refresh\ufffd";
	String loading = "Loading\ufffd";

	ImageView mRefreshViewImage;
	ProgressBar mRefreshViewProgress;
	TextView mRefreshViewText;

	/**
	 * Set by update when an OnUpdateTask is run and cleared by onRefreshDone.
	 */
	private boolean refreshing = false;

	private Context context;
	private ContextProvider updateContext;
	private RefreshableListViewHorizontal.OnRefreshCompletedListner mOnRefreshCompletedListner;
	RefreshableListViewHorizontal.OnUpdateTask mOnUpdateTask;

	public RefreshableListViewHorizontal(Context context) {

		super(context);
		this.context = context;
		// The context must implement ContextProvider or this cast throws ClassCastException; the
		// provider is used later to look up the arrow drawable by name.
		this.updateContext = (ContextProvider) context;
	}

	public RefreshableListViewHorizontal(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		this.updateContext = (ContextProvider) context;
	}

	public RefreshableListViewHorizontal(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.updateContext = (ContextProvider) context;
	}

	private void animInit() {

		// Both rotations turn about the arrow's centre; fillAfter keeps the final angle, so the
		// arrow stays flipped until the reverse animation or clearAnimation.
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(ROTATE_ARROW_ANIMATION_DURATION);
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(ROTATE_ARROW_ANIMATION_DURATION);
		reverseFlipAnimation.setFillAfter(true);
	}

	/**
	 * Builds the header content: a progress bar that starts GONE, the arrow image at the left and
	 * a full-width centred text view, stored in the fields the header listener updates. If
	 * anything throws, the error is logged and the partly built layout is returned.
	 */
	private RelativeLayout getPullRefreshView() {

		RelativeLayout pullToRefresh = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams = null;
		try {

			pullToRefresh.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
			pullToRefresh.setGravity(Gravity.CENTER);

			mRefreshViewProgress = new ProgressBar(context);
			layoutParams = getRelativeLayoutParams();
			layoutParams.setMargins(30, 10, 20, 0);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			mRefreshViewProgress.setLayoutParams(layoutParams);
			mRefreshViewProgress.setVisibility(View.GONE);
			pullToRefresh.addView(mRefreshViewProgress);

			mRefreshViewImage = new ImageView(context);
			layoutParams = getRelativeLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			mRefreshViewImage.setLayoutParams(layoutParams);
			mRefreshViewImage.setBackgroundResource(ResourceUtils
					.getDrawableId(updateContext, "ptr_pulltorefresh_arrow"));
			pullToRefresh.addView(mRefreshViewImage);

			mRefreshViewText = new TextView(context);

			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mRefreshViewText.setLayoutParams(layoutParams2);
			mRefreshViewText.setGravity(Gravity.CENTER);
			mRefreshViewText.setText("");
			pullToRefresh.addView(mRefreshViewText);

		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
		return pullToRefresh;
	}

	private RelativeLayout.LayoutParams getRelativeLayoutParams() {

		return new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Needs mListHeaderView to exist already, because both the content view and the listener are
	 * attached to it.
	 */
	private void initHeaderView() {
		setContentView(getPullRefreshView());

		setOnHeaderViewChangedListener(new RefreshableListViewHorizontal.OnHeaderViewChangedListener() {

			public void onViewChanged(View headerView, boolean readyToRelease) {

				getFlipAnimation();
				// True turns the arrow to -180 degrees with the release text; false turns it back
				// with the pull text.
				if (readyToRelease) {
					mRefreshViewImage.startAnimation(getFlipAnimation());
					mRefreshViewText.setText(refresh_release);
				} else {
					mRefreshViewImage.startAnimation(getReverseFlipAnimation());
					mRefreshViewText.setText(refresh_pull_down);
				}
			}

			public void onViewUpdating(View updatingView) {
				mRefreshViewProgress.setVisibility(View.VISIBLE);
				mRefreshViewText.setText(loading);
				// Clearing the animation drops the kept flip angle, so the arrow shows unrotated
				// when onViewUpdateFinish makes it visible again.
				mRefreshViewImage.clearAnimation();
				mRefreshViewImage.setVisibility(View.INVISIBLE);
			}

			public void onViewUpdated(View updatedView) {

				if (mRefreshViewImage != null)
					mRefreshViewImage.setVisibility(View.GONE);
			}

			public void onViewUpdateFinish(View updatedView) {

				mRefreshViewText.setText(refresh_pull_down);
				mRefreshViewProgress.setVisibility(View.INVISIBLE);
				mRefreshViewText.setVisibility(View.VISIBLE);
				mRefreshViewImage.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Returns true for an empty list, or when position 0 is first visible and its view's top is 0;
	 * only the second case also sets mState to READY, so an empty list never reaches READY here.
	 */
	private boolean isFirstViewTop() {
		if (getChildCount() != 0) {
			boolean result = false;
			int firstVisiblePosition = getFirstVisiblePosition();
			int top = getChildAt(0).getTop();
			boolean b = top == 0;
			if (b && firstVisiblePosition == 0)
				result = true;
			else
				result = false;
			if (result)
				mState = STATE_READY;
			return result;
		} else
			return true;

	}

	/**
	 * When the tracked pointer lifts, tracking moves to the other one (index 1 if the lifted
	 * pointer was 0, else 0) and mLastY is reset to its Y so the next delta does not jump.
	 */
	private void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
		if (pointerId == mActivePointerId) {
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			mLastY = MotionEventCompat.getY(ev, newPointerIndex);
			mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
		}
	}

	private void setHeaderHeight(int paddingTop) {
		mListHeaderView.setHeaderHeight(paddingTop);

	}

	/**
	 * If the header reports that an update is needed, the refreshing flag is set and the
	 * OnUpdateTask runs synchronously on the calling thread before the header starts its update,
	 * and mState becomes UPDATING; otherwise the header closes.
	 */
	private void update() {
		if (mListHeaderView.isUpdateNeeded()) {
			if (mOnUpdateTask != null){

			}
			if (mOnUpdateTask != null) {
				setRefreshing(true);
				mOnUpdateTask.updateBackground();
			}

			mListHeaderView.startUpdate(new Runnable() {
				public void run() {
					post(new Runnable() {
						public void run() {
							if (mOnUpdateTask != null){

							}
						}
					});
				}
			});
			// Until setState changes it, dispatchTouchEvent passes events straight to the list;
			// onRefreshDone does not reset it.
			mState = STATE_UPDATING;
		} else
			mListHeaderView.close(0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (isPullDownRefreshNeed()) {
			if (mState == STATE_UPDATING)
				return super.dispatchTouchEvent(ev);

			final int action = ev.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
				mLastY = ev.getY();
				// Enters READY at once if the list is already at its start when the finger goes
				// down.
				isFirstViewTop();
				break;

			case MotionEvent.ACTION_MOVE:

				if (mActivePointerId != INVALID_POINTER_ID) {
					// A drag that began away from the start becomes READY once the list reaches
					// it.
					if (mState == STATE_NORMAL)
						isFirstViewTop();
					if (mState == STATE_READY) {
						final int pointerIndex = MotionEventCompat.findPointerIndex(ev,
								mActivePointerId);

						final float y = MotionEventCompat.getY(ev, pointerIndex);
						final int deltaY = (int) (y - mLastY);
						// Example with a slop of 16: a move of 20 pixels down enters PULL, while a
						// move of 10 down or any move up returns to NORMAL.
						if (deltaY > 0 && (Math.abs(deltaY) >= mTouchSlop)) {
							mLastY = y;
							mState = STATE_PULL;
							// cancel the list's own handling of this gesture once the pull starts
							ev.setAction(MotionEvent.ACTION_CANCEL);
							// The PULL branch below then runs for this same event with a delta of
							// 0 and returns true, so the cancelled event is not dispatched again.
							super.dispatchTouchEvent(ev);
						} else {
							// A move up, or down by less than the slop, drops back to NORMAL;
							// mLastY only follows upward moves. A new READY check happens on the
							// next move.
							if (deltaY < 0)
								mLastY = y;
							mState = STATE_NORMAL;
						}
					}
					if (mState == STATE_PULL) {
						int pointerIndex = MotionEventCompat.findPointerIndex(ev,
								mActivePointerId);

						float y = MotionEventCompat.getY(ev, pointerIndex);
						// Multiplication comes before integer division: a delta of 18 adds 10
						// pixels, a delta of 1 adds 0 and a delta of -9 removes 5.
						int deltaY = (int) (y - mLastY);
						mLastY = y;
						// the header grows slower than the finger moves
						setHeaderHeight(mListHeaderView.getHeight() + deltaY
								* 5 / 9);
						// Consuming the move keeps the list from scrolling while the header is
						// pulled.
						return true;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a gesture that reached PULL calls update; a release in READY or NORMAL
				// leaves the header alone.
				mActivePointerId = INVALID_POINTER_ID;
				if (mState == STATE_PULL)
					update();
				break;

			// A new finger takes over tracking, and the pull continues from its position.
			case MotionEvent.ACTION_POINTER_DOWN: {
				final int index = MotionEventCompat.getActionIndex(ev);
				mLastY = MotionEventCompat.getY(ev, index);
				mActivePointerId = MotionEventCompat.getPointerId(ev, index);
				break;
			}

			case MotionEvent.ACTION_POINTER_UP:
				onSecondaryPointerUp(ev);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public RotateAnimation getFlipAnimation() {
		return flipAnimation;
	}

	public ListHeaderViewHorizontal getListHeaderView() {
		return mListHeaderView;
	}

	/**
	 * @return the loading
	 */
	public String getLoading() {
		return loading;
	}

	/**
	 * @return the refresh_pull_down
	 */
	public String getRefresh_pull_down() {
		return refresh_pull_down;
	}

	/**
	 * @return the refresh_release
	 */
	public String getRefresh_release() {
		return refresh_release;
	}

	public RotateAnimation getReverseFlipAnimation() {
		return reverseFlipAnimation;
	}

	/**
	 * Creates and fills the header, adds it as a non-selectable header, then sets NORMAL, the
	 * touch slop and the animations. An exception is logged and swallowed, which can leave any of
	 * these unset.
	 */
	protected void initialize() {

		try {

			Context context = getContext();
			mListHeaderView = new ListHeaderViewHorizontal(context, this);
			initHeaderView();
			addHeaderView(mListHeaderView, null, false);
			mState = STATE_NORMAL;
			mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			animInit();
		} catch (Exception e) {
			Logger.error(LOG + " initialize ", e.getMessage());
		}
	}

	public boolean isPullDownRefreshNeed() {
		return pullDownRefreshNeed;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * The completion listener runs before the header closes and the refreshing flag clears; mState
	 * is not changed here.
	 */
	protected void onRefreshDone() {
		if (mOnRefreshCompletedListner != null) {
			mOnRefreshCompletedListner.onRefreshCompleted();
		}
		mListHeaderView.close(0);
		setRefreshing(false);
	}

	public void setContentView(int headerLayoutId) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated with the header as parent so its layout params resolve, but attached only by
		// the addView below.
		View v = inflater.inflate(headerLayoutId, mListHeaderView, false);
		mListHeaderView.addView(v);
	}

	public void setContentView(View headerView) {
		mListHeaderView.addView(headerView);
	}

	/**
	 * @param loading
	 *            the loading to set
	 */
	public void setLoading(String loading) {
		this.loading = loading;
	}

	public void setOnHeaderViewChangedListener(
			RefreshableListViewHorizontal.OnHeaderViewChangedListener onHeaderViewChangedListener) {
		// Writes straight into the header view's field, so initialize must have created the header
		// first.
		mListHeaderView.mOnHeaderViewChangedListener = onHeaderViewChangedListener;
	}

	public void setOnRefreshCompletedListner(
			RefreshableListViewHorizontal.OnRefreshCompletedListner listner) {
		mOnRefreshCompletedListner = listner;
	}

	public void setOnUpdateTask(RefreshableListViewHorizontal.OnUpdateTask onUpdateTask) {
		this.mOnUpdateTask = onUpdateTask;
	}

	public void setPullDownRefreshNeed(boolean pullDownRefreshNeed) {
		this.pullDownRefreshNeed = pullDownRefreshNeed;
	}

	/**
	 * @param refresh_pull_down
	 *            the refresh_pull_down to set
	 */
	public void setRefresh_pull_down(String refresh_pull_down) {
		this.refresh_pull_down = refresh_pull_down;
	}

	/**
	 * @param refresh_release
	 *            the refresh_release to set
	 */
	public void setRefresh_release(String refresh_release) {
		this.refresh_release = refresh_release;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	void setState(int state) {
		mState = state;
	}

	/**
	 * Starts a refresh without a gesture: scrolls to position 0, opens the header to its update
	 * height and runs update; does nothing while already updating.
	 */
	public void startUpdateImmediate() {
		if (mState != STATE_UPDATING) {
			setSelectionFromLeft(0,0);
			mListHeaderView.moveToUpdateHeight();
			update();
		}
	}

    public interface OnHeaderViewChangedListener {

    	public void onViewChanged(View headerView, boolean readyToRelease);

    	public abstract void onViewUpdated(View headerView);

    	public abstract void onViewUpdateFinish(View headerView);

    	public abstract void onViewUpdating(View headerView);
    }

    public interface OnRefreshCompletedListner {
    	public abstract void onRefreshCompleted();
    }

    /**
     * updateBackground is called from update on the thread that delivered the release or called
     * startUpdateImmediate; closing the header is left to onRefreshDone.
     */
    public interface OnUpdateTask {

    	public abstract void updateBackground();
    }
}
