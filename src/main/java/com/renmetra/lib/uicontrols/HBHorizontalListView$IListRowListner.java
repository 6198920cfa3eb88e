package com.renmetra.lib.uicontrols;

/**
 * Row callback that receives the position of a single row in the list.
 */
public interface HBHorizontalListView$IListRowListner {
   void onListRowCallBack(int position);
}
