/*
 * Resets the given HBListView whenever the observed data set reports that it changed or was
 * invalidated.
 */
package com.renmetra.lib.uicontrols;

import android.database.DataSetObserver;

class HBListViewDataObserver extends DataSetObserver {

    HBListViewDataObserver(HBListView hblistview) {
        listView= hblistview;
    }

    public void onChanged() {
        listView.reset();
    }

    public void onInvalidated() {
        listView.reset();
    }
    final HBListView listView;
}
