/*
 * A ScreenFragment that shares its parent's tab setup. On creation inside a parent ScreenFragment
 * that is a tab screen, it copies the parent's layout names, tab button texts and views, tab
 * layout names and tab bar. refreshFragment rebuilds a fragment's view by detaching and
 * reattaching it in one transaction.
 */
package com.renmetra.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.renmetra.lib.config.logging.Logger;

public class NestedFragment extends ScreenFragment {
    private static final String TAG2 = NestedFragment.class.getName();

    
    /**
     * Detach then attach in one transaction destroys and recreates the view; committing with state
     * loss allowed lets it run after state is saved, and a null fragment is ignored.
     */
    public void refreshFragment(NestedFragment fragment) {
        if (fragment != null) {
            try {
                FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
                ft.detach(fragment);
                ft.attach(fragment);

                ft.commitAllowingStateLoss();
            } catch (Exception ex) {
                Logger.error(TAG2 + " refreshFragment ", ex.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // isInstance is false for a null parent, so a top-level fragment skips the copy.
            if (ScreenFragment.class.isInstance(getParentFragment())) {
                ScreenFragment parent = (ScreenFragment) getParentFragment();
                if (parent.isTabScreen()) {
                    setLayoutNames(parent.getLayoutNames());
                    setTabButtonTexts(parent.getTabButtonTexts());
                    setTabButtonViews(parent.getTabButtonViews());
                    setTabLayoutNames(parent.getTabLayoutNames());
                    setTabBar(parent.getTabBar());
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG2 + " onCreate ", ex.getMessage());
        }
    }

}
