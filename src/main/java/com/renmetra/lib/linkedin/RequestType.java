/*
 * Request kinds that handleRequest, MessageHandler and RequestTask branch on.
 */
package com.renmetra.lib.linkedin;

public enum RequestType {
    LOGIN,
    POST,
    GET_CONNECTIONS,
    GET_USER_PROFILE, POST_LINK_CONTENT
}
