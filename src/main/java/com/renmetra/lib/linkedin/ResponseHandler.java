/*
 * Forwards messages with what 0 to client.handleResponse as String.valueOf(msg.obj); other codes
 * are ignored on purpose.
 */
package com.renmetra.lib.linkedin;

import android.os.Handler;
import android.os.Message;

class ResponseHandler  extends Handler {
   ResponseHandler(OAuthClient openOAuthClient) {
      super();
      client = openOAuthClient;
   }

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0)
			client.handleResponse(String.valueOf(msg.obj));
	}

   final OAuthClient client;
}
