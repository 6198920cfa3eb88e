/*
 * Runs one API call in the background while the owner's progress dialog is shown, then reports the
 * outcome on the UI thread. The background step unpacks positional arguments, picks a session or
 * API request from owner.requestCode, clears the owner's parameter list and parses the response
 * into owner.results. The UI step dismisses the dialog, then either checks a session login or
 * hands the result and parsed list to the result callback.
 */
package com.renmetra.lib.twitter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.renmetra.lib.download.JsonListParser;

import org.json.JSONObject;

class ApiRequestTask extends AsyncTask<Object, Void, String> {
    final TwitterApp owner;
    private RequestType requestType = RequestType.SESSION;

    ApiRequestTask(TwitterApp twitterApp) {
        owner = twitterApp;
    }

    /**
     * Arguments are read by position: URL, HTTP method, parameter string, token and RequestType;
     * fewer than five or wrong types throw.
     */
    protected String performRequest(Object... requestType) {
        String url = (String) requestType[0];
        String method = (String) requestType[1];
        String parameters = (String) requestType[2];
        String token = (String) requestType[3];
        this.requestType = (RequestType) requestType[4];

        String response = "";

        // In the session branch the token argument is not used.
        if (owner.requestCode == 1) {
            response = TwitterApp.sendSessionRequest(owner, url, method, parameters);
        } else {
            response = TwitterApp.sendApiRequest(owner, url, method, parameters, token);
        }
        // Cleared after each request so the next call starts with no leftover parameters.
        owner.paramList.clear();
        JsonListParser parser = new JsonListParser();
        owner.results = parser.parseList(response);
        return response;
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        owner.progressDialog.dismiss();
        if (requestType == RequestType.SESSION) {
            // A login counts as successful only when the response text contains the session's
            // token.
            if (result.contains(owner.session.getToken())) {
                TwitterApp.handleResponse(owner, "Logged in Successfully");
            } else {
                owner.failureHandler.onFailure();
            }
        } else {
            if (owner.resultCallback != null) {
                boolean success = true;
                // Any response containing the text "errors" is treated as a failure.
                if (TextUtils.isEmpty(result) || result.contains("errors")) {
                    success = false;
                }
                if (!success) {
                    try {
                        // Reads the first entry of the errors array; if that fails, the trace is
                        // printed and the raw response is kept.
                        JSONObject object = new JSONObject(result).getJSONArray("errors").getJSONObject(0);
                        switch (owner.requestCode) {
                            // These requests keep the whole response instead of the error message
                            case 3:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                                break;
                            default:
                                // For {"errors":[{"message":"Rate limit exceeded"}]}, result
                                // becomes "Rate limit exceeded".
                                result = object.getString("message");
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                owner.resultCallback.onResult(success, result, owner.apiName, owner.results);
            }
        }
    }

    @Override
    protected String doInBackground(Object... reqTypes) {
        return performRequest(reqTypes);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.progressDialog.show();
    }
}
