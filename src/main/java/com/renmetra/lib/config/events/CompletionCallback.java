/*
 * A one-method callback whose onComplete takes nothing and returns nothing.
 */
package com.renmetra.lib.config.events;

public interface CompletionCallback {
    void onComplete();
}
