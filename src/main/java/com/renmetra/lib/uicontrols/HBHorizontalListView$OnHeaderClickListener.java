package com.renmetra.lib.uicontrols;

import android.view.View;

/**
 * Receives section header clicks. currentlySticky is true for the fixed header drawn by the list
 * and false for a header inside a row.
 */
public interface HBHorizontalListView$OnHeaderClickListener {

   /**
    * Callback when a header is clicked
    *
    * @param list            the listView parent
    * @param header          the clicked header
    * @param itemPosition    the position of one item belonging to the clicked header
    * @param headerId        the id of the clicked header
    * @param currentlySticky if the callback is triggered from the currently visible sticky
    *                        header
    */
   void onHeaderClick(HBHorizontalListView list, View header, int itemPosition, long headerId, boolean currentlySticky);
}
