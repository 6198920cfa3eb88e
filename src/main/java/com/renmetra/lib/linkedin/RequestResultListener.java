/*
 * Receives a finished request's type, HTTP status, raw body and parsed list.
 */
package com.renmetra.lib.linkedin;

import java.util.ArrayList;

public interface RequestResultListener {
    public void onRequestResult(RequestType requestType, int statusCode, String responseBody, ArrayList<Object> parsedResults);
}
