/*
 * An ExpandableListView that animates its rows as they scroll by routing scroll events through a
 * JazzyHelper. Each constructor creates the helper first and installs it as the list's scroll
 * listener through super, so the overridden setOnScrollListener hands outside listeners to the
 * helper instead of replacing it. The attribute constructors then read animation settings from the
 * res-auto namespace, and nothing beyond that is configured unless isAnimationRequired reads true.
 * The public setters pass each setting straight to the helper.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.jazzy.core.TransitionEffect;
import com.renmetra.animation.jazzy.JazzyHelper;
import com.renmetra.lib.common2.ResourceUtils;

class CITAnimExpandableListView extends ExpandableListView {
	/**
	 * Created in every constructor before any attribute is read, so the setters find it assigned
	 * once construction ends.
	 */
	private final JazzyHelper mHelper;
	private static final String ANIMATION_EFFECT = "hbRowAnimationType";
	private static final String HBSTARTPOSITION = "hbStartPosition";
	private static final String ONLY_ANIMATE_FLING = "only_animate_fling";
	private static final String ONLY_ANIMATE_NEW_ITEMS = "only_animate_new_items";
	private static final String SIMULATE_GRID_WITH_LIST = "simulate_grid_with_list";
	private static final String MAX_VELOCITY = "max_velocity";
	private static final String HBANIMATIONDURATION = "hbAnimationDuration";
	private static final String IS_ANIMATIONREQUIRED = "isAnimationRequired";
	/**
	 * These three stay false or 0 unless isAnimationRequired reads true, and the getters then
	 * report those defaults.
	 */
	private boolean isAnimationRequired;
	private int hbAnimationDuration;
	private float hbStartPosition;
	private String strPackageName;

	public CITAnimExpandableListView(Context context) {
		super(context);
		// No attributes: animation stays off and the helper keeps whatever it builds from a null
		// attribute set.
		mHelper = init(context, null);
		strPackageName = "http://schemas.android.com/apk/res-auto";
		
	}

	public CITAnimExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHelper = init(context, attrs);
		// Must be assigned before initJazzyList, which reads every attribute under this namespace.
		strPackageName = "http://schemas.android.com/apk/res-auto";
		initJazzyList(context, attrs);

	}

	public CITAnimExpandableListView(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		mHelper = init(context, attrs);
		strPackageName = "http://schemas.android.com/apk/res-auto";
		initJazzyList(context, attrs);

	}

	/**
	 * Uses super.setOnScrollListener because the override would pass the helper to mHelper, which
	 * is still unassigned while init runs.
	 */
	private JazzyHelper init(final Context context, final AttributeSet attrs) {
		final JazzyHelper helper = new JazzyHelper(context, attrs);
		super.setOnScrollListener(helper);
		return helper;
	}

	private void initJazzyList(final Context context, final AttributeSet attrs) {
		/*
		 * Jazzy Animation for ExpandableList
		 */
		
		if(!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName,
				attrs, IS_ANIMATIONREQUIRED, (ContextProvider)context)))
		setAnimationRequired(Boolean.valueOf(ResourceUtils.getStringAttribute(strPackageName,
				attrs, IS_ANIMATIONREQUIRED, (ContextProvider)context)));
		else setAnimationRequired(false);
		// The flag comes from Boolean.valueOf, which is true only for "true" in any letter case;
		// text such as "yes" or "1" turns animation off, and then no other attribute is read.
		if (isAnimationRequired()) {
			// Passes -1 as the last argument of getFloatAttribute, and the result goes to the
			// helper at once.
			setHbStartPosition(ResourceUtils.getFloatAttribute(strPackageName,
					attrs, HBSTARTPOSITION, (ContextProvider)context, -1));
			mHelper.setStartPosition(getHbStartPosition());
			// The effect must be plain integer text; Integer.valueOf throws NumberFormatException
			// otherwise and nothing here catches it, so construction fails. The same holds for max
			// velocity below.
			if(!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName,
							attrs, ANIMATION_EFFECT,(ContextProvider)context)))
				setTransitionEffect(Integer.valueOf(ResourceUtils
							.getStringAttribute(strPackageName, attrs,
									ANIMATION_EFFECT, (ContextProvider)context)));
		
			// Unlike the required flag, an absent optional flag leaves the helper's own setting
			// unchanged.
			if(!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName,
					attrs, ONLY_ANIMATE_NEW_ITEMS, (ContextProvider)context)))
			setShouldOnlyAnimateNewItems(Boolean.valueOf(ResourceUtils.getStringAttribute(strPackageName,
					attrs, ONLY_ANIMATE_NEW_ITEMS, (ContextProvider)context)));
					
			if(!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName,
					attrs, ONLY_ANIMATE_FLING, (ContextProvider)context)))
			setShouldOnlyAnimateFling(Boolean.valueOf(ResourceUtils.getStringAttribute(strPackageName,
					attrs, ONLY_ANIMATE_FLING, (ContextProvider)context)));
			if(!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName,
					attrs, MAX_VELOCITY, (ContextProvider)context)))
				setMaxAnimationVelocity(Integer.valueOf(ResourceUtils.getStringAttribute(strPackageName,
						attrs, MAX_VELOCITY, (ContextProvider)context)));
			if(!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName,
					attrs, SIMULATE_GRID_WITH_LIST, (ContextProvider)context)))
					setSimulateGridWithList(Boolean.valueOf(ResourceUtils.getStringAttribute(strPackageName,
							attrs, SIMULATE_GRID_WITH_LIST, (ContextProvider)context)));
			// Example: with no hbAnimationDuration attribute the duration is 600, which is then
			// handed to the helper.
			if(!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName,
					attrs,HBANIMATIONDURATION, (ContextProvider)context)))
				setHbAnimationDuration(ResourceUtils.getIntAttribute(strPackageName,
					attrs,HBANIMATIONDURATION, (ContextProvider)context));

			else setHbAnimationDuration(600);
			mHelper.setAnimationDuration(getHbAnimationDuration());
		}

	}

	public int getHbAnimationDuration() {
		return hbAnimationDuration;
	}

	public float getHbStartPosition() {
		return hbStartPosition;
	}

	public boolean isAnimationRequired() {
		return isAnimationRequired;
	}

	public void setAnimationRequired(boolean isAnimationRequired) {
		this.isAnimationRequired = isAnimationRequired;
	}

	public void setHbAnimationDuration(int hbAnimationDuration) {
		this.hbAnimationDuration = hbAnimationDuration;
	}

	public void setHbStartPosition(float hbStartPosition) {
		this.hbStartPosition = hbStartPosition;
	}

	public void setMaxAnimationVelocity(final int maxVel) {
		mHelper.setMaxVelocity(maxVel);
	}

	/**
	 * Outside listeners go to the helper, which stays the list's own scroll listener.
	 */
	@Override
	public void setOnScrollListener(final AbsListView.OnScrollListener l) {
		mHelper.setOnScrollListener(l);
	}

	public void setShouldOnlyAnimateFling(final boolean onlyAnimateFling) {
		mHelper.setOnlyAnimateFling(onlyAnimateFling);
	}

	public void setShouldOnlyAnimateNewItems(final boolean onlyAnimateNew) {
		mHelper.setOnlyAnimateNewItems(onlyAnimateNew);
	}

	public void setSimulateGridWithList(final boolean simulate) {
		mHelper.setSimulateGrid(simulate);
		// Simulating a grid turns child clipping off; passing false turns it back on.
		setClipChildren(!simulate);
	}

	/**
	 * @param transitionEffect
	 *            The Transition Effect for items in the list.
	 */
	public void setTransitionEffect(final int transitionEffect) {
		// Integer form of the effect, as read from hbRowAnimationType; the overload below takes a
		// TransitionEffect directly.
		mHelper.setTransitionEffect(transitionEffect);
	}

	/**
	 * @param transitionEffect
	 *            The Transition Effect for items in the list.
	 */
	public void setTransitionEffect(final TransitionEffect transitionEffect) {
		mHelper.setTransitionEffect(transitionEffect);
	}

}
