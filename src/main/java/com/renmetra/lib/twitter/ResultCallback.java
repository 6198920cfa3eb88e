/*
 * Declares one callback receiving a success flag, message, API name and parsed result list.
 */
package com.renmetra.lib.twitter;

import java.util.ArrayList;

/**
 * Interface to handle response.
 */
public interface ResultCallback {
    void onResult(boolean result, String message, String apiName, ArrayList<Object> list);
}
