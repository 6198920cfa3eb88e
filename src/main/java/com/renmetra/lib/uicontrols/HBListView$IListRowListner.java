package com.renmetra.lib.uicontrols;

public interface HBListView$IListRowListner {

	/**
	 * Called with the number of a list row.
	 */
	void onListRowCallBack(int iRowNumber);

}
