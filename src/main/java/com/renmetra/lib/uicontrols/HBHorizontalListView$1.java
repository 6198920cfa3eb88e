package com.renmetra.lib.uicontrols;

import android.view.View;

/**
 * Load-more button handler: marks the next page as requested and passes the current rows to the
 * listener; does nothing without one or while a page is loading.
 */
class HBHorizontalListView$1 implements View.OnClickListener {
   final HBHorizontalListView listView;

   HBHorizontalListView$1(HBHorizontalListView listView) {
      this.listView = listView;
   }

   @Override
   public void onClick(View view) {
      if(this.listView.getLoadMoreListner() != null && !this.listView.isLoadingData()) {
         this.listView.nextPageData = true;
         this.listView.isLoading = true;
         this.listView.getLoadMoreListner().onLoadMoreCallBack(this.listView, this.listView, this.listView.listData);
      }

   }
}
