/*
 * Shows a rounded red text bubble, with sizes scaled by screen density, over another view by
 * putting that view into a FrameLayout that it shares with the badge. Position, colour and
 * visibility change afterwards through the public methods, with an optional fade of FADE_MILLIS.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small counter bubble drawn over a corner of another view. On creation the target view is put
 * into a frame together with the badge, at the target's place in its parent. The badge starts
 * hidden. Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre.
 */
public class HBBadgeView extends TextView {

	private static final long FADE_MILLIS = 200;
	private final GradientDrawable background = new GradientDrawable();

	public HBBadgeView(Context context, View target) {
		super(context);
		// Padding and corner radius are in dp scaled by density: at density 2 the side padding is
		// 10 px and the radius 16 px.
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (5 * density);
		setPadding(padding, 0, padding, 0);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setGravity(Gravity.CENTER);
		background.setCornerRadius(8 * density);
		background.setColor(Color.RED);
		setBackgroundDrawable(background);
		setVisibility(View.GONE);
		attachTo(target);
	}

	private void attachTo(View target) {
		// With no target, or a target outside a ViewGroup, the badge stays unattached, and
		// setBadgePosition then changes nothing because its layout params are not FrameLayout
		// ones.
		if (target == null || !(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		// The frame takes the target's index and layout params so it fills the same slot; the
		// target is removed first because a view can have only one parent.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, params);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		parent.invalidate();
	}

	public void setBadgePosition(int position) {
		int gravity;
		// Position 2 and any value not listed give top right, the gravity attachTo already set.
		switch (position) {
			case 1:
				gravity = Gravity.TOP | Gravity.LEFT;
				break;
			case 3:
				gravity = Gravity.BOTTOM | Gravity.LEFT;
				break;
			case 4:
				gravity = Gravity.BOTTOM | Gravity.RIGHT;
				break;
			case 5:
				gravity = Gravity.CENTER;
				break;
			default:
				gravity = Gravity.TOP | Gravity.RIGHT;
				break;
		}
		if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
			requestLayout();
		}
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
		invalidate();
	}

	public void show(boolean animate) {
		setVisibility(View.VISIBLE);
		if (animate) {
			fade(0f, 1f);
		}
	}

	public void hide(boolean animate) {
		if (animate) {
			fade(1f, 0f);
		}
		setVisibility(View.GONE);
	}

	public void hide() {
		hide(false);
	}

	private void fade(float from, float to) {
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(FADE_MILLIS);
		startAnimation(animation);
	}
}
