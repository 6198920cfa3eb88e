/*
 * The same load-more flow for the footer view: with a listener set, it flags nextPageData,
 * disables relativeFooterView, and passes the list itself in both roles with listData.
 */
package com.renmetra.lib.uicontrols;

import android.view.View;

class HBListViewLoadMoreClickListener implements View.OnClickListener {

    HBListViewLoadMoreClickListener(HBListView hblistview) {
        listView= hblistview;
    }

    public void onClick(View view) {
        if (listView.getLoadMoreListner() != null) {
            listView.nextPageData = true;
            listView.relativeFooterView.setEnabled(false);
            listView.getLoadMoreListner().onLoadMoreCallBack(listView, listView, listView.listData);
        }
    }
    final HBListView listView;
}
