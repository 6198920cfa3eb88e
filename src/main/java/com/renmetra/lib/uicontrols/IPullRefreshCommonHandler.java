/*
 * Pull-to-refresh contract built on SwipeRefreshLayout: it registers an OnRefreshListener, reports
 * whether a refresh is running and takes a flag when one completes.
 */
package com.renmetra.lib.uicontrols;

import android.support.v4.widget.SwipeRefreshLayout;

public  interface  IPullRefreshCommonHandler  {
    public  abstract  void setOnRefreshCommonListener(SwipeRefreshLayout.OnRefreshListener paramOnRefreshListener);
    public  abstract   boolean isPullRefhresIsRefreshing();
    public   abstract  void setOnRefreshCompleted(boolean  paramBoolean);
}
