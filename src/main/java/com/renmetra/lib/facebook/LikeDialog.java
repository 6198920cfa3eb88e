package com.renmetra.lib.facebook;

import android.content.Context;

import com.renmetra.lib.facebook2.ActionListener;
import com.renmetra.lib.facebook2.LoginDialog;

/**
 * The like plugin page in a web dialog; the listener is told when the dialog stops.
 */
class LikeDialog extends LoginDialog {

	LikeDialog(Context context, String url, final CompletionListener listener) {
		super(context, url, new ActionListener() {
			@Override
			public void onAction() {
				listener.onComplete();
			}
		});
	}
}
