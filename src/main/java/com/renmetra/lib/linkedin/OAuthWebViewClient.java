/*
 * Intercepts WebView navigation. A URL containing the client's callback URL cancels the client and
 * passes its oauth_verifier to each registered VerifierListener; any other URL loads in the same
 * view.
 */
package com.renmetra.lib.linkedin;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Iterator;

class OAuthWebViewClient extends WebViewClient {
	final OAuthClient client;

	OAuthWebViewClient(OAuthClient oauthClient){
		super();
		client =oauthClient;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The match uses contains, so any URL that embeds the callback string triggers it, and the
		// verifier is null if the query has no oauth_verifier.
		if(url.contains(client.callbackUrl)){
			Uri uri = Uri.parse(url);
			String verifier = uri.getQueryParameter("oauth_verifier");
			
			client.cancel();
			Iterator<VerifierListener> iterator = client.verifierListeners.iterator();
			while(iterator.hasNext()){
				  VerifierListener vl = iterator.next();
				  vl.onVerifierReceived(verifier);
			  }
		}else{
			view.loadUrl(url);
		}
		return true;
	}
}
