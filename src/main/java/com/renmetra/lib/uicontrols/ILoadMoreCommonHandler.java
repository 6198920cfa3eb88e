/*
 * Paging contract: reports whether a load is running, whether a next page exists and whether
 * load-more is enabled, and registers an HBListView.ILoadMoreListner.
 */
package com.renmetra.lib.uicontrols;

public   interface  ILoadMoreCommonHandler {
    public abstract  boolean  isLoadingData();
    public abstract  boolean  isNextPageData();
    public  abstract  void    setNextPageData(boolean  paramBoolean);
    public  abstract  boolean   isLoadMoreEnable();
    public   abstract   void    setLoadMoreEnable(boolean  paramBoolean);
    public  abstract  void  setLoadMoreListner(HBListView.ILoadMoreListner paramILoadMoreListner);

}
