/*
 * Receives a push registration id, message text or error; messages and errors also get the intent
 * that carried them.
 */
package com.renmetra.fragments;

import android.content.Intent;

public interface NotificationListener {
    public void onRegistered(String senderId);
	public void onMessage(String message, Intent data);
	public void onError(String errorId, Intent data);
}
