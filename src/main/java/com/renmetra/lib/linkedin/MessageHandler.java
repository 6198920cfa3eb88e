/*
 * Resumes work on the manager's Looper thread after AccessTokenThread sends message 155 with a
 * token stored; any other message code is ignored. A pending LOGIN turns into a profile fetch, so
 * the listener's first result arrives as GET_USER_PROFILE.
 */
package com.renmetra.lib.linkedin;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

	final LinkedInManager manager;

	MessageHandler(LinkedInManager linkedinmanager) {
		super();
		manager = linkedinmanager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 155) {
			if (manager.progressDialog != null && manager.progressDialog.isShowing())
				manager.progressDialog.dismiss();
			if (manager.requestType == RequestType.LOGIN) {
				manager.requestType = RequestType.GET_USER_PROFILE;
				RequestTask task = new RequestTask(manager, manager.requestType, manager.shareContent);
				task.execute(new Void[0]);
			} else {
				// handleRequest runs the task if the new token is unexpired; otherwise it opens
				// login again.
				manager.handleRequest(manager.requestType, manager.shareContent);
			}
		}

	}
}
