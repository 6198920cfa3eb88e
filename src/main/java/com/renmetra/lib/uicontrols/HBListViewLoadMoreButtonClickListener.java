/*
 * When a load-more listener is set, a button click flags nextPageData and disables hbBtn so
 * further clicks are not delivered. It then passes citlistview when present, otherwise the list
 * itself, as both collection and control, together with the current listData.
 */
package com.renmetra.lib.uicontrols;

import android.view.View;

class HBListViewLoadMoreButtonClickListener implements View.OnClickListener {

    HBListViewLoadMoreButtonClickListener(HBListView hblistview) {
        listView= hblistview;
    }

    public void onClick(View view) {
        if (listView.getLoadMoreListner() != null) {
            listView.nextPageData = true;
            listView.hbBtn.setEnabled(false);
            listView.getLoadMoreListner()
                    .onLoadMoreCallBack((IListCollectionControlWork) (listView.citlistview != null ? listView.citlistview
                            : listView), (ICommonControlWork) (listView.citlistview != null ? listView.citlistview
                            : listView), listView.listData);
        }
    }
    final HBListView listView;
}
