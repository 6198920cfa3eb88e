/*
 * AsyncTask that shows the manager's progress dialog, runs one manager call on a worker thread
 * chosen by request type, then on the UI thread hides the dialog and reports the results that call
 * left in the manager's fields. A 401 status restarts login instead of notifying the listener.
 */
package com.renmetra.lib.linkedin;

import android.os.AsyncTask;

class RequestTask extends AsyncTask {

	final LinkedInManager manager;
	private RequestType requestType;
	private ShareContent content;

	public RequestTask(LinkedInManager linkedinmanager, RequestType requestType, ShareContent content) {
		super();
		manager = linkedinmanager;
		this.requestType = requestType;
		this.content = content;
	}

	protected Void runRequest(Void params[]) {
		switch (requestType) {
		case GET_USER_PROFILE:
			manager.fetchUserProfile();
			break;
		case GET_CONNECTIONS:
			manager.fetchConnections();
			break;
		case POST_LINK_CONTENT:
			manager.postFullShare(content);
			break;
		case LOGIN:
			manager.login();
			break;
		case POST:
			manager.postSimpleShare(content);
			break;
		}
		return null;
	}

	protected void handleResult(Void result) {
		super.onPostExecute(result);
		if (manager.progressDialog != null && manager.progressDialog.isShowing())
			manager.progressDialog.dismiss();
		// statusCode is the manager's shared field, so if the call failed before getting any
		// response, the check and the listener both see the previous request's status.
		if (manager.statusCode == 401) {
			manager.login();
		} else {
			manager.listener.onRequestResult(requestType, manager.statusCode, manager.responseBody, manager.parsedResults);
		}
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return runRequest((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Void) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		manager.showProgressDialog();
	}
}
