/*
 * Gesture callback for the index-bar touch path; its fling handling defers to
 * SimpleOnGestureListener's default, so it consumes nothing by itself.
 */
package com.renmetra.lib.uicontrols;

import android.view.GestureDetector;
import android.view.MotionEvent;

class HBHorizontalListView$2 extends GestureDetector.SimpleOnGestureListener {
   final HBHorizontalListView listView;

   HBHorizontalListView$2(HBHorizontalListView listView) {
      this.listView = listView;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return super.onFling(e1, e2, velocityX, velocityY);
   }
}
