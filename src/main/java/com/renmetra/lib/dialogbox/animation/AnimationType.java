package com.renmetra.lib.dialogbox.animation;

/**
 * The dialog show animations by name. Each call of createAnimation gives a new animation, because
 * a BaseAnimation keeps adding its animators to one group.
 */
public enum AnimationType {
	Fadein(FadeInAnimation.class), Slit(FlipYBounceAnimation.class), RotateBottom(RotateXAnimation.class);

	private final Class<? extends BaseAnimation> animationClass;

	AnimationType(Class<? extends BaseAnimation> animationClass) {
		this.animationClass = animationClass;
	}

	public BaseAnimation createAnimation() {
		try {
			return animationClass.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
