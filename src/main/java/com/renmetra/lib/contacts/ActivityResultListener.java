package com.renmetra.lib.contacts;

import android.content.Intent;

/**
 * Same signature as ContactsCallback.onActivityResult, for receivers that need only activity
 * results.
 */
public interface ActivityResultListener {
	/**
	 * This method can catch the result of activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
public void onActivityResult(int requestCode, int resultCode, Intent data);
}
