package com.renmetra.lib.uicontrols;

/**
 * Listener with one callback that takes no arguments and signals that a refresh is requested.
 */
public interface HBHorizontalListView$OnRefreshListener {
   void onRefresh();
}
