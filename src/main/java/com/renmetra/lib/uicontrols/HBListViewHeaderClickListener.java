/*
 * Passes a section header click on to the list's onHeaderClickListener, if one is set. It adds the
 * list itself as the source and sends false as the last argument.
 */
package com.renmetra.lib.uicontrols;

import android.view.View;

class HBListViewHeaderClickListener implements SectionAdapterWrapper.OnHeaderClickListener {

    HBListViewHeaderClickListener(HBListView hblistview) {
        listView= hblistview;
    }

    public void onHeaderClick(View view, int i, long l) {
        if (listView.onHeaderClickListener != null) {
            listView.onHeaderClickListener.onHeaderClick(listView, view, i, l, false);
        }
    }
    final HBListView listView;
}
