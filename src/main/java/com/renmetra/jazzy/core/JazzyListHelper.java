package com.renmetra.jazzy.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;

import java.util.HashSet;

/**
 * Scroll listener that animates list and grid rows as they come into view. The list registers
 * this helper as its own scroll listener; a listener set by the list's users is kept here and told
 * of every scroll event after the helper has seen it.
 *
 * <p>Effects are chosen by number (see the constants) or given directly. With no effect (the
 * default, STANDARD) rows are not animated.
 */
public class JazzyListHelper implements AbsListView.OnScrollListener {

	public static final int STANDARD = 0;
	public static final int GROW = 1;
	public static final int CARDS = 2;
	public static final int CURL = 3;
	public static final int WAVE = 4;
	public static final int FLIP = 5;
	public static final int FLY = 6;
	public static final int REVERSE_FLY = 7;
	public static final int HELIX = 8;
	public static final int FAN = 9;
	public static final int TILT = 10;
	public static final int ZIPPER = 11;
	public static final int FADE = 12;
	public static final int TWIRL = 13;
	public static final int SLIDE_IN = 14;

	public static final int DURATION = 600;

	private TransitionEffect transitionEffect = null;
	private AbsListView.OnScrollListener additionalListener;

	private int duration = DURATION;
	private float startPosition = -1f;
	private boolean onlyAnimateNewItems = false;
	private boolean onlyAnimateFling = false;
	private boolean simulateGridWithList = false;
	private int maxVelocity = 0;

	private int scrollState = SCROLL_STATE_IDLE;
	private int firstVisible = -1;
	private int lastVisible = -1;
	private long lastScrollTime = 0;
	private final HashSet<Integer> animatedPositions = new HashSet<Integer>();

	public JazzyListHelper(Context context, AttributeSet attrs) {
		// The list reads its own attributes and passes them on through the setters.
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.additionalListener = listener;
	}

	public void setTransitionEffect(int effect) {
		setTransitionEffect(effect == STANDARD ? null : new Effect(effect, this));
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.transitionEffect = effect;
	}

	public void setAnimationDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Where moving effects start, as a share of the row's size: 1 starts a row one full row away.
	 * A negative value keeps each effect's own start.
	 */
	public void setStartPosition(float startPosition) {
		this.startPosition = startPosition;
	}

	public void setShouldOnlyAnimateNewItems(boolean onlyAnimateNewItems) {
		this.onlyAnimateNewItems = onlyAnimateNewItems;
		animatedPositions.clear();
	}

	public void setShouldOnlyAnimateFling(boolean onlyAnimateFling) {
		this.onlyAnimateFling = onlyAnimateFling;
	}

	/**
	 * Rows scrolling faster than this many rows a second are not animated; 0 animates at any
	 * speed.
	 */
	public void setMaxAnimationVelocity(int maxVelocity) {
		this.maxVelocity = maxVelocity;
	}

	/** When on, the children of each row are animated one by one, as the cells of a grid. */
	public void setSimulateGridWithList(boolean simulateGridWithList) {
		this.simulateGridWithList = simulateGridWithList;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (additionalListener != null) {
			additionalListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		final int newLast = firstVisibleItem + visibleItemCount - 1;
		// Rows shown by the first layout or by a data change are not animated: only rows that a
		// scroll brings in are.
		final boolean scrolling = scrollState != SCROLL_STATE_IDLE;
		if (transitionEffect != null && scrolling && firstVisible != -1 && visibleItemCount > 0
				&& (!onlyAnimateFling || scrollState == SCROLL_STATE_FLING) && !tooFast(firstVisibleItem)) {
			for (int position = firstVisibleItem; position < firstVisible && position <= newLast; position++) {
				animateRow(view, position, position - firstVisibleItem, -1);
			}
			for (int position = Math.max(lastVisible + 1, firstVisibleItem); position <= newLast; position++) {
				animateRow(view, position, position - firstVisibleItem, 1);
			}
		}
		firstVisible = firstVisibleItem;
		lastVisible = newLast;
		if (additionalListener != null) {
			additionalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private boolean tooFast(int firstVisibleItem) {
		final long now = System.currentTimeMillis();
		final long elapsed = now - lastScrollTime;
		lastScrollTime = now;
		if (maxVelocity <= 0 || elapsed <= 0 || firstVisible == -1) {
			return false;
		}
		final float rowsPerSecond = Math.abs(firstVisibleItem - firstVisible) * 1000f / elapsed;
		return rowsPerSecond > maxVelocity;
	}

	private void animateRow(AbsListView list, int position, int childIndex, int direction) {
		if (onlyAnimateNewItems && !animatedPositions.add(position)) {
			return;
		}
		final View row = list.getChildAt(childIndex);
		if (row == null) {
			return;
		}
		if (simulateGridWithList && row instanceof ViewGroup) {
			final ViewGroup cells = (ViewGroup) row;
			for (int i = 0; i < cells.getChildCount(); i++) {
				animateView(cells.getChildAt(i), position, direction);
			}
		} else {
			animateView(row, position, direction);
		}
	}

	private void animateView(View item, int position, int direction) {
		final ViewPropertyAnimator animator = item.animate();
		animator.cancel();
		reset(item);
		transitionEffect.initView(item, position, direction);
		animator.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
		transitionEffect.setupAnimation(item, position, direction, animator);
		animator.start();
	}

	/** Clears what an interrupted animation may have left on a recycled row. */
	static void reset(View item) {
		item.setAlpha(1f);
		item.setTranslationX(0f);
		item.setTranslationY(0f);
		item.setScaleX(1f);
		item.setScaleY(1f);
		item.setRotation(0f);
		item.setRotationX(0f);
		item.setRotationY(0f);
	}

	/** Start distance for moving effects: the configured share of size, or the effect's own. */
	float startDistance(int size, float ownShare) {
		return size * (startPosition >= 0f ? startPosition : ownShare);
	}

	/** The numbered effects. Each animates every property it changes back to rest. */
	private static final class Effect implements TransitionEffect {
		private final int kind;
		private final JazzyListHelper helper;

		Effect(int kind, JazzyListHelper helper) {
			this.kind = kind;
			this.helper = helper;
		}

		@Override
		public void initView(View item, int position, int direction) {
			final int w = item.getWidth();
			final int h = item.getHeight();
			item.setPivotX(w / 2f);
			item.setPivotY(h / 2f);
			switch (kind) {
			case GROW:
				item.setScaleX(0.01f);
				item.setScaleY(0.01f);
				break;
			case CARDS:
				item.setPivotY(direction > 0 ? 0 : h);
				item.setRotationX(90f * direction);
				item.setScaleX(0.8f);
				item.setScaleY(0.8f);
				break;
			case CURL:
				item.setPivotX(0);
				item.setRotationY(90f);
				break;
			case WAVE:
				item.setTranslationX(-helper.startDistance(w, 1f));
				break;
			case FLIP:
				item.setRotationX(-180f * direction);
				break;
			case FLY:
				item.setPivotY(direction > 0 ? 0 : h);
				item.setRotationX(-135f * direction);
				item.setTranslationY(helper.startDistance(h, 2f) * direction);
				break;
			case REVERSE_FLY:
				item.setPivotY(direction > 0 ? h : 0);
				item.setRotationX(135f * direction);
				item.setTranslationY(-helper.startDistance(h, 2f) * direction);
				break;
			case HELIX:
				item.setRotationY(180f * direction);
				break;
			case FAN:
				item.setPivotX(0);
				item.setPivotY(0);
				item.setRotation(70f * direction);
				break;
			case TILT:
				item.setRotationX(45f * direction);
				item.setTranslationY(helper.startDistance(h, 0.5f) * direction);
				break;
			case ZIPPER:
				item.setTranslationX((position % 2 == 0 ? -1 : 1) * helper.startDistance(w, 1f));
				break;
			case FADE:
				item.setAlpha(0f);
				break;
			case TWIRL:
				item.setRotationX(-80f * direction);
				item.setRotationY(70f);
				item.setRotation(10f);
				break;
			case SLIDE_IN:
				item.setTranslationY(helper.startDistance(h, 1f) * direction);
				break;
			default:
				break;
			}
		}

		@Override
		public void setupAnimation(View item, int position, int direction, ViewPropertyAnimator animator) {
			switch (kind) {
			case GROW:
			case CARDS:
				animator.scaleX(1f).scaleY(1f).rotationX(0f);
				break;
			case CURL:
			case HELIX:
				animator.rotationY(0f);
				break;
			case WAVE:
			case ZIPPER:
				animator.translationX(0f);
				break;
			case FLIP:
				animator.rotationX(0f);
				break;
			case FLY:
			case REVERSE_FLY:
			case TILT:
				animator.rotationX(0f).translationY(0f);
				break;
			case FAN:
				animator.rotation(0f);
				break;
			case FADE:
				animator.alpha(1f);
				break;
			case TWIRL:
				animator.rotationX(0f).rotationY(0f).rotation(0f);
				break;
			case SLIDE_IN:
				animator.translationY(0f);
				break;
			default:
				break;
			}
		}
	}
}
