package com.renmetra.lib.uicontrols;

import java.util.ArrayList;

/**
 * Callers pass the same object in both roles, the list or its citlistview, together with the
 * list's current data.
 */
public interface HBListView$ILoadMoreListner {

    /**
     * Called when the next page of list data is requested.
     */
	void onLoadMoreCallBack(IListCollectionControlWork listcollection, ICommonControlWork commoncontrol, ArrayList<Object> items);
}
