package com.dorlerix;

import com.renmetra.lib.download.ResponseType;

/**
 * Hears what a FunctionCaller's request does: the response with its type and HTTP status, or an
 * event such as a failure message with its status.
 */
interface FlowEventListener {

    void onResponse(ResponseType type, int responseCode, String s);

    void onEvent(String event, int status);
}
