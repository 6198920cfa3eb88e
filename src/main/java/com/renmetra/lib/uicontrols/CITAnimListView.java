/*
 * List view that can animate rows during scrolling through a JazzyListHelper, but only when the
 * layout leaves android:fastScrollEnabled off. With fast scrolling on, no helper is built, every
 * helper-backed setter does nothing, and scroll listeners go straight to the base list. Otherwise
 * the helper is registered as the base scroll listener, and initJazzyList reads the res-auto
 * attributes: when isAnimationRequired is "true" it configures start position, effect,
 * new-items-only, fling-only, maximum velocity, grid simulation and duration. The attribute
 * constructors need a non-null AttributeSet and a ContextProvider context.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.jazzy.core.JazzyListHelper;
import com.renmetra.jazzy.core.TransitionEffect;
import com.renmetra.lib.common2.ResourceUtils;

public class CITAnimListView extends ListView {
    /**
     * Stays null when the layout enables fast scrolling; every method that uses it after
     * construction checks for null first.
     */
    private JazzyListHelper mHelper = null;
    private static final String HBANIMATIONDURATION = "hbAnimationDuration";
    private static final String HBSTARTPOSITION = "hbStartPosition";
    private static final String IS_ANIMATIONREQUIRED = "isAnimationRequired";
    private static final String ONLY_ANIMATE_NEW_ITEMS = "only_animate_new_items";
    private static final String ONLY_ANIMATE_FLING = "only_animate_fling";
    private static final String MAX_VELOCITY = "max_velocity";
    private static final String SIMULATE_GRID_WITH_LIST = "simulate_grid_with_list";
    private static final String ANIMATION_EFFECT = "hbRowAnimationType";

    private float hbStartPosition;
    private String strPackageName;
    private int hbAnimationDuration;
    private boolean isAnimationRequired;

    public CITAnimListView(Context context) {
        super(context);
        mHelper = init(context, null);
        // Fast scrolling is not checked here, so a code-built list always gets a helper but reads
        // no animation attributes.
        strPackageName = "http://schemas.android.com/apk/res-auto";
    }

    public CITAnimListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.strPackageName = "http://schemas.android.com/apk/res-auto";
        // The animation helper is only attached when fast scrolling is off.
        if (!attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "fastScrollEnabled", false)) {
            this.mHelper = init(context, attrs);
            // Runs only when a helper exists, so with fast scrolling on no animation attribute is
            // read and isAnimationRequired stays false.
            initJazzyList(context, attrs);
        }
    }

    public CITAnimListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The namespace is set before initJazzyList runs, since every lookup there depends on it.
        this.strPackageName = "http://schemas.android.com/apk/res-auto";
        if (!attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "fastScrollEnabled", false)) {
            this.mHelper = init(context, attrs);
            initJazzyList(context, attrs);
        }
    }

    private JazzyListHelper init(Context context, AttributeSet attrs) {

        JazzyListHelper jazzyListViewHelper = new JazzyListHelper(
                context, attrs);
        // mHelper is still null while this runs, so the helper goes straight to the base list view.
        super.setOnScrollListener(jazzyListViewHelper);

        return jazzyListViewHelper;
    }

    private void initJazzyList(Context context,
                               AttributeSet attrs) {

        // Boolean.valueOf gives true only for "true" in any letter case; an empty or other value
        // leaves animation off and skips every setting below.
        if (!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName, attrs, IS_ANIMATIONREQUIRED, (ContextProvider) context))) {
            setAnimationRequired(Boolean.valueOf(ResourceUtils.getStringAttribute(strPackageName, attrs, IS_ANIMATIONREQUIRED, (ContextProvider) context)));
        } else {
            setAnimationRequired(false);
        }
        if (isAnimationRequired()) {
            setHbStartPosition(ResourceUtils.getFloatAttribute(strPackageName, attrs, HBSTARTPOSITION, (ContextProvider) context, -1.0f));
            if (mHelper != null)
                mHelper.setStartPosition(getHbStartPosition());
            if (!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName, attrs, ANIMATION_EFFECT, (ContextProvider) context))) {
                setTransitionEffect(Integer.valueOf(ResourceUtils.getStringAttribute(strPackageName, attrs, ANIMATION_EFFECT, (ContextProvider) context)));
            }
            if (!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName, attrs, ONLY_ANIMATE_NEW_ITEMS, (ContextProvider) context))) {
                setShouldOnlyAnimateNewItems(Boolean.valueOf(ResourceUtils.getStringAttribute(strPackageName, attrs, ONLY_ANIMATE_NEW_ITEMS, (ContextProvider) context)));
            }
            if (!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName, attrs, ONLY_ANIMATE_FLING, (ContextProvider) context))) {
                setShouldOnlyAnimateFling(Boolean.valueOf(ResourceUtils.getStringAttribute(strPackageName, attrs, ONLY_ANIMATE_FLING, (ContextProvider) context)));
            }
            if (!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName, attrs, MAX_VELOCITY, (ContextProvider) context))) {
                // Integer.valueOf throws NumberFormatException for a non-numeric max_velocity or
                // hbRowAnimationType value, which aborts construction.
                setMaxAnimationVelocity(Integer.valueOf(ResourceUtils.getStringAttribute(strPackageName, attrs, MAX_VELOCITY, (ContextProvider) context)));
            }
            if (!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName, attrs, SIMULATE_GRID_WITH_LIST, (ContextProvider) context))) {
                // Goes through setSimulateGridWithList, so enabling grid simulation also turns off
                // child clipping.
                setSimulateGridWithList(Boolean.valueOf(ResourceUtils.getStringAttribute(strPackageName, attrs, SIMULATE_GRID_WITH_LIST, (ContextProvider) context)));
            }
            if (!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName, attrs, HBANIMATIONDURATION, (ContextProvider) context))) {
                setHbAnimationDuration(ResourceUtils.getIntAttribute(strPackageName, attrs, HBANIMATIONDURATION, (ContextProvider) context));
            } else {
                // A missing duration falls back to 600; the helper receives it only here, so later
                // setHbAnimationDuration calls do not change the animation.
                setHbAnimationDuration(600);
            }
            if (mHelper != null)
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

    public void setMaxAnimationVelocity(int maxAnimationVelocity) {
        // Like the other helper-backed setters, this is silently ignored when fast scrolling left
        // the list without a helper.
        if (mHelper != null) mHelper.setMaxAnimationVelocity(maxAnimationVelocity);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Without a helper, l is registered directly on the base list view, so callers still get
        // scroll callbacks while fast scrolling is on.
        if (mHelper != null) mHelper.setOnScrollListener(l);
        else super.setOnScrollListener(l);
    }

    public void setShouldOnlyAnimateFling(boolean shouldOnlyAnimateFling) {
        if (mHelper != null) mHelper.setShouldOnlyAnimateFling(shouldOnlyAnimateFling);
    }

    public void setShouldOnlyAnimateNewItems(boolean shouldOnlyAnimateNewItems) {
        if (mHelper != null) mHelper.setShouldOnlyAnimateNewItems(shouldOnlyAnimateNewItems);
    }

    public void setSimulateGridWithList(boolean shouldSimulateGrid) {
        if (mHelper != null) {
            mHelper.setSimulateGridWithList(shouldSimulateGrid);
            // Clipping is off while a grid is simulated and back on when it is cleared; with no
            // helper the clip setting is not touched.
            setClipChildren(!shouldSimulateGrid);
        }
    }

    public void setTransitionEffect(int transitionEffect) {
        if (mHelper != null) mHelper.setTransitionEffect(transitionEffect);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        if (mHelper != null) mHelper.setTransitionEffect(effect);
    }
}
