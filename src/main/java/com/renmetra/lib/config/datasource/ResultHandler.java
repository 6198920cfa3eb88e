package com.renmetra.lib.config.datasource;

import android.os.Handler;
import android.os.Message;

/**
 * Built with no Looper argument, so it runs on the thread that created it.
 */
class ResultHandler extends Handler {
    final DataSourceHandler owner;

    ResultHandler(DataSourceHandler dataSourceHandler) {
        this.owner = dataSourceHandler;
    }

    // Delivers the result stored by a callback on this handler's thread.
    @Override
    public void handleMessage(Message msg) {
        // Reads the fields ContactsCallback sets before posting. The event type is always null
        // here.
        this.owner.onSuccess(this.owner.responseList, this.owner.currentKey, this.owner.eventWidget, null);
    }
}
