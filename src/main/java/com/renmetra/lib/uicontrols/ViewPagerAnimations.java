package com.renmetra.lib.uicontrols;

import android.view.View;

/**
 * Page transforms for HBViewPager. Each method sets the page's properties for its position, where
 * 0 is the page in the middle, -1 one page to the left and 1 one page to the right. Every method
 * sets all the properties it uses, so a page moved from one transform to another keeps nothing
 * from the old one except what the new one leaves at rest.
 */
class ViewPagerAnimations {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;
	private static final float DEPTH_MIN_SCALE = 0.75f;

	/** Puts the page back to rest before a transform sets its own properties. */
	private void reset(View page) {
		page.setAlpha(1f);
		page.setTranslationX(0f);
		page.setTranslationY(0f);
		page.setScaleX(1f);
		page.setScaleY(1f);
		page.setRotation(0f);
		page.setRotationX(0f);
		page.setRotationY(0f);
		page.setPivotX(page.getWidth() * 0.5f);
		page.setPivotY(page.getHeight() * 0.5f);
		page.setVisibility(View.VISIBLE);
	}

	/** Pages turn like the faces of a cube seen from outside. */
	void animateCubeOut(View page, float position) {
		reset(page);
		page.setPivotX(position < 0f ? page.getWidth() : 0f);
		page.setRotationY(90f * position);
	}

	/** The page turns over around its vertical axis; the back half is hidden. */
	void animateFlipHorizontal(View page, float position) {
		reset(page);
		final float rotation = 180f * position;
		page.setTranslationX(-page.getWidth() * position);
		page.setRotationY(rotation);
		page.setAlpha(Math.abs(rotation) > 90f ? 0f : 1f);
	}

	/** The page turns over around its horizontal axis; the back half is hidden. */
	void animateFlipVertical(View page, float position) {
		reset(page);
		final float rotation = -180f * position;
		page.setTranslationX(-page.getWidth() * position);
		page.setRotationX(rotation);
		page.setAlpha(Math.abs(rotation) > 90f ? 0f : 1f);
	}

	/** Incoming pages grow from nothing to full size. */
	void animateZoomIn(View page, float position) {
		reset(page);
		final float scale = position < 0f ? position + 1f : Math.abs(1f - position);
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
	}

	/** Pages shrink and fade as they move away from the middle. */
	void animateZoomOut(View page, float position) {
		reset(page);
		if (position < -1f || position > 1f) {
			page.setAlpha(0f);
			return;
		}
		final float scale = Math.max(MIN_SCALE, 1f - Math.abs(position));
		final float vMargin = page.getHeight() * (1f - scale) / 2f;
		final float hMargin = page.getWidth() * (1f - scale) / 2f;
		page.setTranslationX(position < 0f ? hMargin - vMargin / 2f : -hMargin + vMargin / 2f);
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1f - MIN_SCALE) * (1f - MIN_ALPHA));
	}

	/** Pages swing upwards around their top edge. */
	void animateRotateUp(View page, float position) {
		reset(page);
		page.setPivotY(0f);
		page.setTranslationX(0f);
		page.setRotation(-15f * position);
	}

	/** Pages swing downwards around their bottom edge. */
	void animateRotateDown(View page, float position) {
		reset(page);
		page.setPivotY(page.getHeight());
		page.setRotation(15f * position);
	}

	/** Pages fold in from their edge like an accordion. */
	void animateAccordion(View page, float position) {
		reset(page);
		page.setPivotX(position < 0f ? 0f : page.getWidth());
		page.setScaleX(position < 0f ? 1f + position : 1f - position);
	}

	/** The incoming page rises from the background to the front. */
	void animateBackgroundToForeground(View page, float position) {
		reset(page);
		final float scale = position < 0f ? position + 1f : Math.abs(1f - position);
		page.setScaleX(Math.min(1f, scale));
		page.setScaleY(Math.min(1f, scale));
		page.setPivotX(page.getWidth() * 0.5f);
		page.setPivotY(page.getHeight() * 0.5f);
		page.setTranslationX(position < 0f ? page.getWidth() * position : -page.getWidth() * position * 0.25f);
	}

	/** The outgoing page sinks from the front to the background. */
	void animateForegroundToBackground(View page, float position) {
		reset(page);
		final float scale = position < 0f ? position + 1f : Math.abs(1f - position);
		page.setScaleX(Math.max(0.5f, scale));
		page.setScaleY(Math.max(0.5f, scale));
		page.setTranslationX(position < 0f ? page.getWidth() * position * 0.25f : -page.getWidth() * position);
	}

	/** The left page stays in place and fades and shrinks while the next one slides over it. */
	void animateDepthPage(View page, float position) {
		reset(page);
		if (position <= 0f) {
			return;
		}
		if (position <= 1f) {
			page.setAlpha(1f - position);
			page.setTranslationX(page.getWidth() * -position);
			final float scale = DEPTH_MIN_SCALE + (1f - DEPTH_MIN_SCALE) * (1f - Math.abs(position));
			page.setScaleX(scale);
			page.setScaleY(scale);
		} else {
			page.setAlpha(0f);
		}
	}

	/** Pages lean slightly away from the middle, as in a flowing row. */
	void animateFlow(View page, float position) {
		reset(page);
		page.setRotationY(-30f * position);
	}

	/** The page on the left stays put and dims while the next page slides over it. */
	void animateSlideOver(View page, float position) {
		reset(page);
		if (position < 0f && position > -1f) {
			final float scale = Math.max(MIN_SCALE, 1f - Math.abs(position) * 0.25f);
			page.setScaleX(scale);
			page.setScaleY(scale);
			page.setAlpha(Math.max(MIN_ALPHA, 1f - Math.abs(position)));
			page.setTranslationX(page.getWidth() * -position);
		}
	}

	/** Pages tilt back like cards on a table as they move away from the middle. */
	void animateTablet(View page, float position) {
		reset(page);
		final float rotation = (position < 0f ? 30f : -30f) * Math.abs(position);
		page.setPivotX(page.getWidth() * 0.5f);
		page.setRotationY(rotation);
	}
}
