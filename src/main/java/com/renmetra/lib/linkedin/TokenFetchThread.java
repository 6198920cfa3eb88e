/*
 * Runs off the UI thread to get a request token for the client's consumer key, secret, scope and
 * callback URL. It keeps service, accessor and requestToken in OAuthClient's static fields, then
 * posts a result code to client.handler.
 */
package com.renmetra.lib.linkedin;

import android.os.Message;

class TokenFetchThread   extends Thread  {
	 TokenFetchThread(OAuthClient oauthClient, Message msg) {
		client = oauthClient;
		message = msg;
	}

	public void run() {
			String fetchedUrl ="";
			int responseCode ;
			try {
				OAuthClient.service = com.google.b.a.a.b.e.a().a(client.consumerKey, client.consumerSecret, client.scope);
	            OAuthClient.accessor = com.google.b.a.a.a_2.a(client.consumerKey, client.consumerSecret);
	           
	            OAuthClient.requestToken = OAuthClient.service.a(client.callbackUrl);
	            fetchedUrl = OAuthClient.requestToken.a();
	            responseCode = 0;
			} catch (Exception e) {
				e.printStackTrace();
				// 400 marks a communication failure, 1 any other error
				if(e.getMessage() != null && e.getMessage().contains("Communication"))
					responseCode =400;
				else
					responseCode =1 ;
			}
			// Code 400 reuses the caller's message. Code 0 (success) or 1 (other failure) sends a
			// new message with arg1 1 and the fetched string, which is empty on failure.
			if(responseCode == 400){
				message.what = responseCode;
				client.handler.sendMessage(message);
			}else
	          client.handler.sendMessage(client.handler.obtainMessage(responseCode, 1, 0, fetchedUrl));
		}
	 final OAuthClient client;
	 final Message message;
}
