package com.dorlerix;

import com.renmetra.lib.download.ResponseType;

/**
 * What a FUNCTION/RAC node's request gave back: the body (null when the call failed) and whether
 * it is JSON or XML.
 */
class FunctionResult {

    String content;

    ResponseType responseType;

    int statusCode;
}
