/*
 * Handles a tap on the floating head: it calls the head's RefreshListener when one is set, and
 * otherwise broadcasts a fixed refresh intent action.
 */
package com.torririo.livepreviw;

import android.content.Intent;
import android.view.View;

class HeadClickListener implements View.OnClickListener {
    final HBFloatingHead head;

    HeadClickListener(HBFloatingHead head) {
        this.head = head;
    }

    @Override
    public void onClick(View view) {
        if (head.refreshListener != null) {
            head.refreshListener.onRefresh();
        } else {
            Intent refreshIntent = new Intent("com.teldavo.refresh.head");
            head.sendBroadcast(refreshIntent);
        }
    }
}
