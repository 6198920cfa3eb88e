package com.renmetra.lib.config.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.renmetra.lib.config.logging.Logger;

/**
 * Opens the map URI that sendMapIntent posts (a geo: URI or a Google Maps directions URL) in a
 * viewer app. A missing viewer is only logged.
 */
class MapIntentHandler extends Handler {

	final ActionHandler host;

	MapIntentHandler(ActionHandler host) {
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj == null) {
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(msg.obj)));
			host.actionDelegate.getActivity().startActivity(intent);
		} catch (Exception e) {
			Logger.error(MapIntentHandler.class.getName(), e.getMessage());
		}
	}
}
