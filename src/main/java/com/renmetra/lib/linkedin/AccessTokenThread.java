package com.renmetra.lib.linkedin;

class AccessTokenThread extends Thread {

	final LinkedInManager manager;
	final String verifier;

	AccessTokenThread(LinkedInManager linkedinmanager, String verifier) {
		super();
		manager = linkedinmanager;
		this.verifier = verifier;
	}

	@Override
	public void run() {
		// The token is saved before message 155 is sent, so the handler finds it stored. A failed
		// exchange only closes the progress dialog.
		try {
			manager.accessToken = OAuthClient.service.a(OAuthClient.requestToken, verifier);
			manager.prefs = manager.context.getSharedPreferences("linkedin_session_com.hb.linkedin", 0);
			manager.prefsEditor = manager.prefs.edit();
			manager.prefsEditor.putString("linkedin_access_token", manager.accessToken.c());
			manager.prefsEditor.putString("linkedin_access_token_secrete_key", manager.accessToken.d());
			// The token must carry an expiry date; otherwise this throws, nothing is saved and
			// message 155 is never sent.
			manager.prefsEditor.putLong("linkedin_access_token_exp_time", manager.accessToken.e().getTime());
			manager.prefsEditor.commit();
			// 155 is the code MessageHandler waits for to resume the pending request on its own
			// thread.
			manager.handler.sendEmptyMessage(155);	
		} catch (RuntimeException e) {
			e.printStackTrace();
			manager.progressDialog.dismiss();
		}
	
	}
}
