package com.renmetra.lib.twitter;

/**
 * Kind of a Twitter request: a check of the saved session, or an API call whose result goes to the result callback.
 */
public enum RequestType {
    SESSION,
    API
}
