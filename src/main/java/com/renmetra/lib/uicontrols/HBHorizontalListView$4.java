/*
 * Registered on the section adapter wrapper; each data change or invalidation clears the list's
 * pinned header, so the next scroll rebuilds it.
 */
package com.renmetra.lib.uicontrols;

import android.database.DataSetObserver;

class HBHorizontalListView$4 extends DataSetObserver {
   final HBHorizontalListView listView;

   HBHorizontalListView$4(HBHorizontalListView listView) {
      this.listView = listView;
   }

   @Override
   public void onChanged() {
      this.listView.reset();
   }

   @Override
   public void onInvalidated() {
      this.listView.reset();
   }
}
