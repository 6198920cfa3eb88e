/*
 * Handler that dismisses the fragment on message 0, which is the timeout message posted by
 * onCreateDialog; other messages do nothing.
 */
package com.renmetra.lib.dialogbox;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	final HBDialogFragment owner;
	DismissHandler(HBDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			owner.dismiss();
		}
	}
}
