/*
 * Receives share outcomes: a success flag, a message, and an int that the helper fills from
 * lastStatus.
 */
package com.renmetra.lib.facebook2;

public interface ShareResultListener {

    void onResult(boolean isSuccess, String message, int pendingAction);

}
