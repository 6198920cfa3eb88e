/*
 * Sets up the activity's secondaryScreen fragment on the right panel layout when the right sliding
 * menu opens, and cross-merges control widgets and extra data between it and the current top
 * screen. With live preview on, the behind frame, its inflated view and the fragment are rebuilt
 * on every open, and the previous secondary screen's extra data is carried into the new one.
 * Otherwise the fragment is created and committed only on the first open. Later opens reuse it,
 * trim its widgets to its slide controls, reload its resources and make it the top screen.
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

import java.util.LinkedHashMap;
import java.util.Map;

class MenuScreenOpenListener implements OnMenuOpenListener {

    final HBBaseActivity activity;

    MenuScreenOpenListener(HBBaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onMenuOpen() {
        // Holds the previous secondary screen's extra data so it can be reapplied to its
        // replacement; stays null on the first open.
        LinkedHashMap<String, Object> oldExtraData = null;
        if (this.activity.isLivePreviewEnabled()) {
            // Inflated without a parent because it is added to the new frame a few lines below.
            View layoutView = activity.getInflater().inflate(ResourceUtils.getLayoutId(activity, activity.app.getRightPanel()), null);
            activity.secondaryBehindLayout = new FrameLayout(activity);
            activity.secondaryBehindLayout.setBackgroundColor(Color.WHITE);
            // The same id is the container id in the replace call at the end, so the two values
            // must stay equal or the fragment has no frame to land in.
            activity.secondaryBehindLayout.setId(131);
            activity.secondaryBehindLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.secondaryBehindLayout.addView(layoutView);
            activity.setBehindContentView(activity.secondaryBehindLayout);
            Bundle args = new Bundle();
            args.putString("screen-type", "slide-screen");
            args.putString("layout-name", activity.app.getRightPanel());
            // Read before the field is overwritten on the next line, since the old fragment is not
            // reachable from here afterwards.
            if (activity.secondaryScreen != null) oldExtraData = activity.secondaryScreen.getExtraData();
            activity.secondaryScreen = new ScreenFragment();
            // Top screen data is merged first and the old secondary data second, and both merges
            // are repeated after setExtraData below.
            activity.secondaryScreen.mergeExtraData(activity.getTopScreen().getExtraData());
            if (oldExtraData != null) activity.secondaryScreen.mergeExtraData(oldExtraData);
            // Both screens are synced before any widgets or data are merged between them.
            activity.getTopScreen().syncControlData();
            activity.secondaryScreen.syncControlData();
            activity.secondaryScreen.setMainFragment(activity.getTopScreen());
            activity.secondaryScreen.setExtraData(activity.screenConfig);
            activity.secondaryScreen.setArguments(args);
            // Merging runs both ways: the new screen takes the top screen's widgets and data, then
            // the top screen merges the new screen's back in.
            activity.secondaryScreen.mergeControlWidgets(activity.getTopScreen().getControlWidgets());
            activity.secondaryScreen.mergeExtraData(activity.getTopScreen().getExtraData());
            if (oldExtraData != null) activity.secondaryScreen.mergeExtraData(oldExtraData);
            activity.getTopScreen().mergeControlWidgets(activity.secondaryScreen.getControlWidgets());
            activity.getTopScreen().mergeExtraData(activity.secondaryScreen.getExtraData());
            // FragmentTransaction.commit only schedules the replace, so the fragment is not yet
            // attached when this method returns.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(131, activity.secondaryScreen, activity.app.getRightPanel())
                    .commit();
        } else {
            Bundle args = new Bundle();
            args.putString("screen-type", "slide-screen");
            args.putString("layout-name", activity.app.getRightPanel());
            // First open without live preview: the fragment is created and committed once, and the
            // behind layout is not rebuilt here.
            if (activity.secondaryScreen == null) {
                activity.secondaryScreen = new ScreenFragment();
                activity.getTopScreen().syncControlData();
                activity.secondaryScreen.syncControlData();
                activity.secondaryScreen.setMainFragment(activity.getTopScreen());
                activity.secondaryScreen.setArguments(args);
                activity.secondaryScreen.mergeControlWidgets(activity.getTopScreen().getControlWidgets());
                activity.secondaryScreen.mergeExtraData(activity.getTopScreen().getExtraData());
                activity.getTopScreen().mergeControlWidgets(activity.secondaryScreen.getControlWidgets());
                activity.getTopScreen().mergeExtraData(activity.secondaryScreen.getExtraData());
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(131, activity.secondaryScreen, activity.app.getRightPanel())
                        .commit();
            } else {
                // Later opens reuse the attached fragment, refreshing its control data and keeping
                // only the widgets filterWidgets picks from its slide controls before the top
                // screen's widgets are merged in.
                activity.secondaryScreen.syncControlData();
                Map<String, ControlWidget> slideControls = activity.filterWidgets(activity.secondaryScreen.getSlideControls(), activity.secondaryScreen.getControlWidgets());
                activity.secondaryScreen.setControlWidgets(slideControls);
                activity.secondaryScreen.mergeControlWidgets(activity.getTopScreen().getControlWidgets());
                activity.secondaryScreen.mergeExtraData(activity.getTopScreen().getExtraData());
                activity.getTopScreen().mergeControlWidgets(activity.secondaryScreen.getControlWidgets());
                activity.getTopScreen().mergeExtraData(activity.secondaryScreen.getExtraData());
                // Must run before setTopScreen, so the main fragment is the screen that was on top
                // when the menu opened.
                activity.secondaryScreen.setMainFragment(activity.getTopScreen());
                activity.setTopScreen(activity.secondaryScreen);
                // Only this reuse path calls loadResources; new fragments are handed to the
                // fragment manager instead.
                activity.secondaryScreen.loadResources();
            }
        }
    }

}
