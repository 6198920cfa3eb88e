/*
 * Grid view that animates its items while scrolling by routing scroll events through a
 * JazzyListHelper. Each constructor builds the helper and registers it as the base grid's scroll
 * listener, and setOnScrollListener hands later listeners to the helper instead of replacing it.
 * The attribute-taking constructors then read the res-auto namespace: only when
 * isAnimationRequired is "true" are start position, effect, new-items-only flag and duration
 * pushed into the helper. Because context is cast to ContextProvider, those constructors need a
 * context of that type or they throw ClassCastException.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.GridView;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.jazzy.core.JazzyListHelper;
import com.renmetra.jazzy.core.TransitionEffect;
import com.renmetra.lib.common2.ResourceUtils;

public class CITAnimGridView extends GridView {
    /**
     * Assigned once in a constructor and never replaced; it is the grid's registered scroll
     * listener for the life of the view.
     */
    private final JazzyListHelper mHelper;
    private static final String HBSTARTPOSITION = "hbStartPosition";
    private static final String IS_ANIMATIONREQUIRED = "isAnimationRequired";
    private static final String HBANIMATIONDURATION = "hbAnimationDuration";
    private static final String ONLY_ANIMATE_NEW_ITEMS = "only_animate_new_items";
    private static final String ANIMATION_EFFECT = "hbRowAnimationType";
    private float hbStartPosition;
    private String strPackageName;
    private int hbAnimationDuration;
    private boolean isAnimationRequired;

    public CITAnimGridView(Context context) {
        super(context);
        mHelper = init(context, null);
        // No attributes are read on this path, so the helper keeps its own settings and the hb
        // fields stay at zero.
        strPackageName = "http://schemas.android.com/apk/res-auto";
    }

    public CITAnimGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = init(context, attrs);
        // Must be set before initJazzyGridView, which uses it as the namespace for every attribute
        // lookup.
        strPackageName = "http://schemas.android.com/apk/res-auto";
        initJazzyGridView(context, attrs);
    }

    public CITAnimGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHelper = init(context, attrs);
        strPackageName = "http://schemas.android.com/apk/res-auto";
        initJazzyGridView(context, attrs);

    }

    private JazzyListHelper init(Context context, AttributeSet attrs) {

        JazzyListHelper jazzyListViewHelper = new JazzyListHelper(
                context, attrs);
        // Calls the base method because the overridden setOnScrollListener would pass the helper
        // to the helper, or drop it while mHelper is unassigned, instead of registering it with
        // the grid.
        super.setOnScrollListener(jazzyListViewHelper);

        return jazzyListViewHelper;
    }

    private void initJazzyGridView(Context context, AttributeSet attrs) {
        // Each attribute is read twice, once to test for emptiness and once to convert;
        // Boolean.valueOf yields true only for "true" in any letter case, so any other text turns
        // animation off.
        if (!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName, attrs, IS_ANIMATIONREQUIRED, (ContextProvider) context))) {
            setAnimationRequired(Boolean.valueOf(ResourceUtils.getStringAttribute(strPackageName, attrs, IS_ANIMATIONREQUIRED, (ContextProvider) context)));
        } else {
            setAnimationRequired(false);
        }
        // With animation off nothing further is read, so the helper keeps its own effect and
        // duration and the start position and duration fields stay zero.
        if (isAnimationRequired()) {

            setHbStartPosition(ResourceUtils.getFloatAttribute(strPackageName, attrs, HBSTARTPOSITION, (ContextProvider) context, -1.0f));
            // The value goes to the field and then to the helper; later calls to
            // setHbStartPosition change only the field.
            mHelper.setStartPosition(getHbStartPosition());
            if (!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName, attrs, ANIMATION_EFFECT, (ContextProvider) context))) {
                // Integer.valueOf throws NumberFormatException when the effect attribute is not a
                // decimal integer, which aborts construction.
                setTransitionEffect(Integer.valueOf(ResourceUtils.getStringAttribute(strPackageName, attrs, ANIMATION_EFFECT, (ContextProvider) context)));
            }

            if (!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName, attrs, ONLY_ANIMATE_NEW_ITEMS, (ContextProvider) context))) {
                setShouldOnlyAnimateNewItems(Boolean.valueOf(ResourceUtils.getStringAttribute(strPackageName, attrs, ONLY_ANIMATE_NEW_ITEMS, (ContextProvider) context)));
            }
            if (!TextUtils.isEmpty(ResourceUtils.getStringAttribute(strPackageName, attrs, HBANIMATIONDURATION, (ContextProvider) context))) {
                setHbAnimationDuration(ResourceUtils.getIntAttribute(strPackageName, attrs, HBANIMATIONDURATION, (ContextProvider) context));
            } else {
                // A missing duration falls back to 600; it reaches the helper only here, so later
                // setHbAnimationDuration calls do not change the animation.
                setHbAnimationDuration(600);
            }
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

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // While mHelper is null the listener is neither stored nor registered; otherwise the
        // helper keeps it and stays the grid's real listener.
        if (mHelper != null)
            mHelper.setOnScrollListener(l);
    }

    public void setShouldOnlyAnimateNewItems(boolean shouldOnlyAnimateNewItems) {
        mHelper.setShouldOnlyAnimateNewItems(shouldOnlyAnimateNewItems);
    }

    public void setTransitionEffect(int transitionEffect) {
        mHelper.setTransitionEffect(transitionEffect);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mHelper.setTransitionEffect(effect);
    }
}
