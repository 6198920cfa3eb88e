package com.renmetra.lib.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * A content view above one or two menus. Opening a menu slides the content aside by the menu's
 * width (the view's width less the behind offset), uncovering the menu behind it; a shadow is drawn
 * at the content's edge and the menu is faded while it is partly covered. In mode LEFT the menu
 * (setMenu) is on the left, in mode RIGHT on the right, in mode LEFT_RIGHT the menu is on the left
 * and the secondary menu (setSecondaryMenu) on the right.
 */
public class SlidingMenu extends ViewGroup {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	/** Swipes start only at the edges of the content. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** Swipes start anywhere on the content. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** No swipes. */
	public static final int TOUCHMODE_NONE = 2;

	private static final int SIDE_NONE = 0;
	private static final int SIDE_LEFT = 1;
	private static final int SIDE_RIGHT = 2;

	private static final int MAX_DURATION = 250;
	private static final int MARGIN_DP = 48;
	private static final int MIN_FLING_DP = 400;

	private final FrameLayout behindFrame;
	private final FrameLayout secondaryFrame;
	private final FrameLayout aboveFrame;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int touchModeBehind = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private float fadeDegree;
	private boolean slidingEnabled = true;
	private MenuDrawListener drawListener;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	/** The side the content is moved away from now, and how far (0 to 1). */
	private int side = SIDE_NONE;
	private float percentOpen;
	/** The side the menu is at or moving to. */
	private int targetSide = SIDE_NONE;
	private boolean settled = true;
	/** The side the listeners were last told about. */
	private int notifiedSide = SIDE_NONE;
	private ValueAnimator animator;

	private final Paint fadePaint = new Paint();
	private final int touchSlop;
	private final int margin;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private float downX;
	private float downY;
	private float dragStartX;
	private float dragStartPercent;
	private boolean dragAllowed;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		behindFrame = new FrameLayout(context);
		secondaryFrame = new FrameLayout(context);
		aboveFrame = new FrameLayout(context);
		addView(behindFrame);
		addView(secondaryFrame);
		addView(aboveFrame);
		behindFrame.setVisibility(View.INVISIBLE);
		secondaryFrame.setVisibility(View.INVISIBLE);
		fadePaint.setColor(Color.BLACK);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		margin = (int) (MARGIN_DP * density);
		minFlingVelocity = (int) (MIN_FLING_DP * density);
	}

	/** Sets the view above the menus. */
	public void setContent(View view) {
		aboveFrame.removeAllViews();
		aboveFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Sets the menu: on the left, or on the right in mode RIGHT. */
	public void setMenu(View view) {
		behindFrame.removeAllViews();
		behindFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Sets the right menu of mode LEFT_RIGHT. */
	public void setSecondaryMenu(View view) {
		secondaryFrame.removeAllViews();
		secondaryFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** LEFT, RIGHT or LEFT_RIGHT. */
	public void setMode(int mode) {
		if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
			throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
		}
		if (this.mode != mode) {
			this.mode = mode;
			// A menu open on a side the new mode lacks is closed at once.
			if (targetSide != SIDE_NONE && menuFrame(targetSide) == null) {
				moveTo(SIDE_NONE, false);
			}
			requestLayout();
		}
	}

	/** Where on the content a swipe may start: TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE. */
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/** Where a swipe that closes an open menu may start; TOUCHMODE_NONE leaves only the programmatic close. */
	public void setTouchModeBehind(int touchMode) {
		touchModeBehind = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getContext().getResources().getDrawable(resId, getContext().getTheme());
		invalidate();
	}

	/** The part of the content that stays visible while a menu is open. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** How dark (0 to 1) a closed menu is drawn; it brightens while the menu opens. */
	public void setFadeDegree(float degree) {
		if (degree < 0 || degree > 1) {
			throw new IllegalStateException("The SlidingMenu fade degree must be between 0.0f and 1.0f");
		}
		fadeDegree = degree;
		invalidate();
	}

	public void setBehindCanvasTransformer(MenuDrawListener listener) {
		drawListener = listener;
		invalidate();
	}

	/** Whether the menus can be swiped open and closed; opening them from code works either way. */
	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
		if (!enabled) {
			if (dragging) {
				moveTo(percentOpen > 0.5f ? side : SIDE_NONE, true);
			}
			stopDrag();
		}
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	/** Whether a menu (either side) is open or opening. */
	public boolean isMenuShowing() {
		return targetSide != SIDE_NONE;
	}

	/** Whether the right menu is open or opening. */
	public boolean isSecondaryMenuShowing() {
		return targetSide == SIDE_RIGHT;
	}

	/** Whether a menu is fully open and at rest. */
	public boolean isOpened() {
		return settled && targetSide != SIDE_NONE && percentOpen >= 1f;
	}

	/** Whether the content is fully shown and at rest. */
	public boolean isClosed() {
		return settled && targetSide == SIDE_NONE && percentOpen <= 0f;
	}

	/** Opens the menu (the left one, or the right one in mode RIGHT). */
	public void showMenu(boolean animate) {
		moveTo(mode == RIGHT ? SIDE_RIGHT : SIDE_LEFT, animate);
	}

	/** Opens the right menu. */
	public void showSecondaryMenu(boolean animate) {
		moveTo(SIDE_RIGHT, animate);
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		moveTo(SIDE_NONE, animate);
	}

	/** Closes an open menu, else opens the menu. */
	public void toggle(boolean animate) {
		if (isMenuShowing()) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}

	private FrameLayout menuFrame(int forSide) {
		if (forSide == SIDE_LEFT) {
			return mode == RIGHT ? null : behindFrame;
		} else if (forSide == SIDE_RIGHT) {
			return mode == RIGHT ? behindFrame : mode == LEFT_RIGHT ? secondaryFrame : null;
		}
		return null;
	}

	private boolean hasMenu(int forSide) {
		FrameLayout frame = menuFrame(forSide);
		return frame != null && frame.getChildCount() > 0;
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void moveTo(int newSide, boolean animate) {
		if (newSide != SIDE_NONE && !hasMenu(newSide)) {
			return;
		}
		if (newSide == targetSide && settled) {
			return;
		}
		cancelAnimation();
		if (newSide != SIDE_NONE && side != SIDE_NONE && side != newSide) {
			// Moving straight to the other menu: the open one closes first.
			percentOpen = 0f;
			side = SIDE_NONE;
			targetSide = SIDE_NONE;
			applyOffset();
			notifyListeners();
		}
		targetSide = newSide;
		if (newSide != SIDE_NONE) {
			side = newSide;
		}
		final float target = newSide == SIDE_NONE ? 0f : 1f;
		if (!animate || getWidth() == 0 || side == SIDE_NONE || percentOpen == target) {
			percentOpen = target;
			settle();
			return;
		}
		settled = false;
		animator = ValueAnimator.ofFloat(percentOpen, target);
		animator.setDuration(Math.max(1, (int) (MAX_DURATION * Math.abs(target - percentOpen))));
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				percentOpen = (Float) animation.getAnimatedValue();
				applyOffset();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					animator = null;
					percentOpen = target;
					settle();
				}
			}
		});
		animator.start();
	}

	private void cancelAnimation() {
		if (animator != null) {
			ValueAnimator running = animator;
			animator = null;
			running.cancel();
		}
	}

	private void settle() {
		settled = true;
		if (targetSide == SIDE_NONE) {
			side = SIDE_NONE;
			percentOpen = 0f;
		}
		applyOffset();
		notifyListeners();
	}

	private void notifyListeners() {
		if (targetSide == notifiedSide) {
			return;
		}
		notifiedSide = targetSide;
		if (targetSide == SIDE_NONE) {
			if (closedListener != null) {
				closedListener.onMenuEvent();
			}
		} else if (openedListener != null) {
			openedListener.onMenuEvent();
		}
	}

	private float contentOffset() {
		if (side == SIDE_LEFT) {
			return menuWidth() * percentOpen;
		} else if (side == SIDE_RIGHT) {
			return -menuWidth() * percentOpen;
		}
		return 0f;
	}

	private void applyOffset() {
		aboveFrame.setTranslationX(contentOffset());
		FrameLayout shown = percentOpen > 0f ? menuFrame(side) : null;
		behindFrame.setVisibility(behindFrame == shown ? View.VISIBLE : View.INVISIBLE);
		secondaryFrame.setVisibility(secondaryFrame == shown ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuWidth = Math.max(0, width - behindOffset);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		behindFrame.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), heightSpec);
		secondaryFrame.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), heightSpec);
		aboveFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = Math.max(0, width - behindOffset);
		if (mode == RIGHT) {
			behindFrame.layout(width - menuWidth, 0, width, height);
		} else {
			behindFrame.layout(0, 0, menuWidth, height);
		}
		secondaryFrame.layout(width - menuWidth, 0, width, height);
		aboveFrame.layout(0, 0, width, height);
		applyOffset();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child == aboveFrame) {
			drawFadeAndShadow(canvas);
			return super.drawChild(canvas, child, drawingTime);
		}
		if (drawListener != null && child.getVisibility() == View.VISIBLE) {
			int save = canvas.save();
			drawListener.onDraw(canvas, percentOpen);
			boolean result = super.drawChild(canvas, child, drawingTime);
			canvas.restoreToCount(save);
			return result;
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	private void drawFadeAndShadow(Canvas canvas) {
		if (side == SIDE_NONE || percentOpen <= 0f) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		int edge = (int) (side == SIDE_LEFT ? contentOffset() : width + contentOffset());
		if (fadeDegree > 0f) {
			fadePaint.setAlpha((int) (fadeDegree * 255 * (1f - percentOpen)));
			if (side == SIDE_LEFT) {
				canvas.drawRect(0, 0, edge, height, fadePaint);
			} else {
				canvas.drawRect(edge, 0, width, height, fadePaint);
			}
		}
		if (shadowDrawable != null && shadowWidth > 0) {
			if (side == SIDE_LEFT) {
				shadowDrawable.setBounds(edge - shadowWidth, 0, edge, height);
				shadowDrawable.draw(canvas);
			} else {
				// The same shadow, mirrored onto the right edge of the content.
				int save = canvas.save();
				canvas.scale(-1f, 1f, edge, 0);
				shadowDrawable.setBounds(edge - shadowWidth, 0, edge, height);
				shadowDrawable.draw(canvas);
				canvas.restoreToCount(save);
			}
		}
	}

	/** Whether a touch at x falls on the part of the content that shows beside an open menu. */
	private boolean onVisibleContent(float x) {
		float offset = contentOffset();
		return side == SIDE_LEFT ? x >= offset : x <= getWidth() + offset;
	}

	private boolean canStartDrag(float x) {
		if (!slidingEnabled) {
			return false;
		}
		if (targetSide != SIDE_NONE) {
			return touchModeBehind != TOUCHMODE_NONE && onVisibleContent(x);
		}
		switch (touchModeAbove) {
			case TOUCHMODE_FULLSCREEN:
				return true;
			case TOUCHMODE_MARGIN:
				return (x <= margin && hasMenu(SIDE_LEFT)) || (x >= getWidth() - margin && hasMenu(SIDE_RIGHT));
			default:
				return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				dragAllowed = canStartDrag(downX);
				// While a menu is open the content beside it does not take touches: a tap there
				// closes the menu.
				return slidingEnabled && targetSide != SIDE_NONE && onVisibleContent(downX);
			case MotionEvent.ACTION_MOVE:
				if (dragAllowed && !dragging && startDragIfSwiped(ev)) {
					return true;
				}
				return dragging;
			default:
				return dragging;
		}
	}

	private boolean startDragIfSwiped(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		if (targetSide == SIDE_NONE) {
			int dragSide = dx > 0 ? SIDE_LEFT : SIDE_RIGHT;
			if (!hasMenu(dragSide)) {
				return false;
			}
			side = dragSide;
		}
		cancelAnimation();
		settled = false;
		dragging = true;
		dragStartX = ev.getX();
		dragStartPercent = percentOpen;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				dragAllowed = canStartDrag(downX);
				return dragAllowed || (slidingEnabled && targetSide != SIDE_NONE);
			case MotionEvent.ACTION_MOVE:
				if (!dragging && dragAllowed) {
					startDragIfSwiped(ev);
				}
				if (dragging && menuWidth() > 0) {
					float moved = (ev.getX() - dragStartX) / menuWidth();
					float percent = dragStartPercent + (side == SIDE_LEFT ? moved : -moved);
					percentOpen = Math.max(0f, Math.min(1f, percent));
					applyOffset();
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					velocityTracker.computeCurrentVelocity(1000);
					float velocity = velocityTracker.getXVelocity();
					float opening = side == SIDE_LEFT ? velocity : -velocity;
					boolean open = Math.abs(velocity) > minFlingVelocity ? opening > 0 : percentOpen > 0.5f;
					// The drag left the state unsettled; moving to the chosen end settles it.
					moveTo(open ? side : SIDE_NONE, true);
				} else if (targetSide != SIDE_NONE && onVisibleContent(ev.getX())) {
					showContent(true);
				}
				stopDrag();
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					moveTo(percentOpen > 0.5f ? side : SIDE_NONE, true);
				}
				stopDrag();
				return true;
			default:
				return true;
		}
	}

	private void stopDrag() {
		dragging = false;
		dragAllowed = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
