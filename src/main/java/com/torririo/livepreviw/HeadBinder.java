/*
 * Binder that gives bound clients the floating head it was built with.
 */
package com.torririo.livepreviw;

import android.os.Binder;

public class HeadBinder extends Binder {
    final HBFloatingHead head;

    public HeadBinder(HBFloatingHead head) {
        super();
        this.head = head;
    }

    public HBFloatingHead getService() {
        return head;
    }
}
