/*
 * Forwards header clicks reported by the section adapter wrapper to the list's own listener,
 * adding the list and marking the click as not from the pinned header.
 */
package com.renmetra.lib.uicontrols;

import android.view.View;

class HBHorizontalListView$3 implements SectionAdapterWrapper.OnHeaderClickListener {
   final HBHorizontalListView listView;

   HBHorizontalListView$3(HBHorizontalListView listView) {
      this.listView = listView;
   }

   @Override
   public void onHeaderClick(View header, int itemPosition, long headerId) {
      if(this.listView.onHeaderClickListener != null) {
         this.listView.onHeaderClickListener.onHeaderClick(this.listView, header, itemPosition, headerId, false);
      }

   }
}
