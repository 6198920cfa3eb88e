package com.dorlerix;

import com.renmetra.lib.download.ResponseListener;
import com.renmetra.lib.download.ResponseType;
import com.renmetra.lib.download.WebServiceClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calls a remote function of a workflow: posts the mapped params to the URL on the calling
 * thread with WebServiceClient and hands back the response.
 */
class FunctionCaller implements ResponseListener {

    private final FlowEventListener eventListener;

    private FunctionResult result;

    FunctionCaller(FlowEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Blocks until the request ends. A failed request gives a result with null content; the
     * listener hears the response, or the error message as an event.
     */
    FunctionResult call(String url, Map<String, Object> params) {
        result = new FunctionResult();
        try {
            new WebServiceClient(null, this).executePost(url, new LinkedHashMap<String, Object>(params));
        } catch (Exception e) {
            onError(e.getMessage(), -1);
        }
        return result;
    }

    @Override
    public void onResponse(ResponseType responseType, int statusCode, String data) {
        result.content = data;
        result.responseType = responseType;
        result.statusCode = statusCode;
        if (eventListener != null) {
            eventListener.onResponse(responseType, statusCode, data);
        }
    }

    @Override
    public void onError(String message, int statusCode) {
        result.statusCode = statusCode;
        if (eventListener != null) {
            eventListener.onEvent(message, statusCode);
        }
    }
}
