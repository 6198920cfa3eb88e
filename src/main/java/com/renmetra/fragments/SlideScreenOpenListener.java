/*
 * Builds or refreshes the activity's rootScreen fragment for the left panel layout when the
 * sliding menu opens, and cross-merges control widgets and extra data with the current top screen.
 * With live preview on, the behind frame, inflated view and fragment are rebuilt on every open.
 * Otherwise the fragment is created and committed only once, and later opens reuse it, trim its
 * widgets to its slide controls, reload its resources and make it the top screen.
 * SlideScreenCloseListener later restores rootScreen's main fragment as the top screen.
 */
package com.renmetra.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.slidingmenu.OnMenuOpenListener;

import java.util.Map;

class SlideScreenOpenListener implements OnMenuOpenListener {

    final HBBaseActivity activity;

    SlideScreenOpenListener(HBBaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onMenuOpen() {
        if (this.activity.isLivePreviewEnabled()) {
            // Inflated without a parent because it is added to the new frame below.
            View layoutView = activity.getInflater().inflate(ResourceUtils.getLayoutId(activity, activity.app.getLeftPanel()), null);
            activity.behindLayout = new FrameLayout(activity);
            activity.behindLayout.setBackgroundColor(Color.WHITE);
            // Also the container id in the replace call; it differs from the right panel's 131, so
            // each panel's fragment goes into its own frame.
            activity.behindLayout.setId(132);
            activity.behindLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.behindLayout.addView(layoutView);
            activity.setBehindContentView(activity.behindLayout);
            Bundle args = new Bundle();
            args.putString("screen-type", "slide-screen");
            args.putString("layout-name", activity.app.getLeftPanel());
            // Replaces any earlier rootScreen outright; unlike the right panel, no earlier extra
            // data is carried over.
            activity.rootScreen = new ScreenFragment();
            // Both screens are synced before any widgets or data are merged between them.
            activity.getTopScreen().syncControlData();
            activity.rootScreen.syncControlData();
            activity.rootScreen.setMainFragment(activity.getTopScreen());
            activity.rootScreen.setArguments(args);
            activity.rootScreen.mergeControlWidgets(activity.getTopScreen().getControlWidgets());
            activity.rootScreen.mergeExtraData(activity.getTopScreen().getExtraData());
            // Merging runs both ways, so the top screen gets back whatever the new slide screen
            // added.
            activity.getTopScreen().mergeControlWidgets(activity.rootScreen.getControlWidgets());
            activity.getTopScreen().mergeExtraData(activity.rootScreen.getExtraData());
            // commit only schedules the replace, so the fragment is not yet attached when this
            // method returns.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(132, activity.rootScreen, activity.app.getLeftPanel())
                    .commit();
        } else {
            Bundle args = new Bundle();
            args.putString("screen-type", "slide-screen");
            args.putString("layout-name", activity.app.getLeftPanel());
            // First open without live preview: create and commit once, leaving the existing behind
            // layout as it is.
            if (activity.rootScreen == null) {
                activity.rootScreen = new ScreenFragment();
                activity.getTopScreen().syncControlData();
                activity.rootScreen.syncControlData();
                activity.rootScreen.setMainFragment(activity.getTopScreen());
                activity.rootScreen.setArguments(args);
                activity.rootScreen.mergeControlWidgets(activity.getTopScreen().getControlWidgets());
                activity.rootScreen.mergeExtraData(activity.getTopScreen().getExtraData());
                activity.getTopScreen().mergeControlWidgets(activity.rootScreen.getControlWidgets());
                activity.getTopScreen().mergeExtraData(activity.rootScreen.getExtraData());
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(132, activity.rootScreen, activity.app.getLeftPanel())
                        .commit();
            } else {
                activity.rootScreen.syncControlData();
                // Reuse path: after syncing, keep only the widgets filterWidgets selects from the
                // slide controls, then merge the top screen's widgets and data in.
                Map<String, ControlWidget> slideControls = activity.filterWidgets(activity.rootScreen.getSlideControls(), activity.rootScreen.getControlWidgets());
                activity.rootScreen.setControlWidgets(slideControls);
                activity.rootScreen.mergeControlWidgets(activity.getTopScreen().getControlWidgets());
                activity.rootScreen.mergeExtraData(activity.getTopScreen().getExtraData());
                activity.getTopScreen().mergeControlWidgets(activity.rootScreen.getControlWidgets());
                activity.getTopScreen().mergeExtraData(activity.rootScreen.getExtraData());
                // Called before setTopScreen so the main fragment is the screen that was on top;
                // closing the menu restores exactly that screen.
                activity.rootScreen.setMainFragment(activity.getTopScreen());
                activity.setTopScreen(activity.rootScreen);
                activity.rootScreen.loadResources();
            }
        }
    }

}
