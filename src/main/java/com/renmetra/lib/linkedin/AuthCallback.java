/*
 * Connects the OAuth dialog to the manager: a non-empty verifier starts the access-token exchange,
 * while a null or empty one is dropped and nothing else happens.
 */
package com.renmetra.lib.linkedin;

import android.text.TextUtils;

class AuthCallback implements VerifierListener {

	final LinkedInManager manager;

	AuthCallback(LinkedInManager linkedinmanager) {
		manager = linkedinmanager;
	}

	@Override
	public void onVerifierReceived(String verifier) {
		if (verifier != null && !TextUtils.isEmpty(verifier))
			manager.startAccessTokenFetch(verifier);
	}
}
