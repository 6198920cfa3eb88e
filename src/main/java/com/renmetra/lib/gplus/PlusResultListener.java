/*
 * Receives the signed-in person as a parsed list, tagged with the caller's key.
 */
package com.renmetra.lib.gplus;

import java.util.ArrayList;

public interface PlusResultListener
{
	public void onPersonLoaded(String callbackKey, ArrayList<Object> listresponseList);
}
