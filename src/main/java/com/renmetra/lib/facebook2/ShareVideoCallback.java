/*
 * Handles a Graph POST reply by hiding the helper's progress dialog. If a result listener is set,
 * it reports success with a fixed message unless the reply carries an error message, which is then
 * passed on as the failure text.
 */
package com.renmetra.lib.facebook2;

import com.facebook.Request;
import com.facebook.Response;

class ShareVideoCallback implements Request.Callback {
    final FacebookShareHelper owner;

    ShareVideoCallback(FacebookShareHelper owner) {
        this.owner = owner;
    }


    @Override
    public void onCompleted(Response response) {
	owner.progressDialog.dismiss();
	if (owner.resultListener != null) {
	    boolean flag = true;
	    String errorMessage = "Video Shared Successfully to Facebook";
	    // A null response, or an error without a message, still counts as success.
	    if (response != null && response.getError() != null&& response.getError().getErrorMessage() != null) {
		flag = false;
		errorMessage = response.getError().getErrorMessage();
	    }
	    owner.resultListener.onResult(flag, errorMessage,owner.lastStatus);
	}
    }
}
