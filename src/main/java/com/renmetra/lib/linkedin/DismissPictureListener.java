/*
 * Dismisses the client's dialog, if present and showing, each time the WebView renders a new
 * picture, so it stays until content appears.
 */
package com.renmetra.lib.linkedin;

import android.graphics.Picture;
import android.webkit.WebView;

class DismissPictureListener implements WebView.PictureListener{
	DismissPictureListener(OAuthClient oauthClient) {
		client =oauthClient;
	}
	@Override
	public void onNewPicture(WebView view, Picture picture) {

		if (client.dialog!=null && client.dialog.isShowing())
			client.dialog.dismiss();

	}
	final OAuthClient client;
}
