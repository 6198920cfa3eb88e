package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * The pull-to-refresh header of RefreshableListViewHorizontal: the first item of the list, 0 px
 * high until the user pulls. Its height follows the pull; past the update height, letting go
 * starts an update, during which the header stays at the update height. close() folds it back to
 * 0 and hands the list the state to return to.
 */
class ListHeaderViewHorizontal extends FrameLayout {

	private static final int UPDATE_HEIGHT_DP = 60;
	private static final int CLOSE_DURATION = 250;

	/** Told of the header's changes; the list sets it through setOnHeaderViewChangedListener. */
	RefreshableListViewHorizontal.OnHeaderViewChangedListener mOnHeaderViewChangedListener;

	private final RefreshableListViewHorizontal listView;
	private final int updateHeight;
	private boolean readyToRelease = false;
	private boolean updating = false;

	ListHeaderViewHorizontal(Context context, RefreshableListViewHorizontal listView) {
		super(context);
		this.listView = listView;
		this.updateHeight = (int) (UPDATE_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, 0));
	}

	/** The height asked for, which the next layout gives the header. */
	private int headerHeight() {
		ViewGroup.LayoutParams lp = getLayoutParams();
		return lp != null && lp.height >= 0 ? lp.height : getHeight();
	}

	/**
	 * Sets the header's height (never below 0). Crossing the update height either way tells the
	 * listener, which turns the arrow and changes the text.
	 */
	void setHeaderHeight(int height) {
		height = Math.max(0, height);
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null) {
			lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, height);
		}
		lp.height = height;
		setLayoutParams(lp);
		if (listView != null) {
			listView.requestLayout();
		}
		if (!updating) {
			final boolean ready = height >= updateHeight;
			if (ready != readyToRelease) {
				readyToRelease = ready;
				if (mOnHeaderViewChangedListener != null) {
					mOnHeaderViewChangedListener.onViewChanged(this, ready);
				}
			}
		}
	}

	/** True when the header was pulled past the update height. */
	boolean isUpdateNeeded() {
		return headerHeight() >= updateHeight;
	}

	/** Opens the header to the update height. */
	void moveToUpdateHeight() {
		setHeaderHeight(updateHeight);
	}

	/**
	 * Settles the header at the update height, tells the listener the update is running and runs
	 * onUpdate.
	 */
	void startUpdate(Runnable onUpdate) {
		updating = true;
		setHeaderHeight(updateHeight);
		if (mOnHeaderViewChangedListener != null) {
			mOnHeaderViewChangedListener.onViewUpdating(this);
		}
		if (onUpdate != null) {
			onUpdate.run();
		}
	}

	/**
	 * Folds the header back to 0, then tells the listener and puts the list in the given state.
	 */
	void close(final int state) {
		final int from = headerHeight();
		final boolean wasUpdating = updating;
		if (wasUpdating && mOnHeaderViewChangedListener != null) {
			mOnHeaderViewChangedListener.onViewUpdated(this);
		}
		final Runnable finish = new Runnable() {
			@Override
			public void run() {
				updating = false;
				readyToRelease = false;
				setHeaderHeight(0);
				if (mOnHeaderViewChangedListener != null) {
					mOnHeaderViewChangedListener.onViewUpdateFinish(ListHeaderViewHorizontal.this);
				}
				if (listView != null) {
					listView.setState(state);
				}
			}
		};
		if (from <= 0 || getParent() == null) {
			finish.run();
			return;
		}
		Animation closing = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				setHeaderHeight((int) (from * (1f - interpolatedTime)));
			}
		};
		closing.setDuration(CLOSE_DURATION);
		closing.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				post(finish);
			}
		});
		startAnimation(closing);
	}
}
