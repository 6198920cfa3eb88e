/*
 * Callback that receives an activity result by its id, result code and Intent.
 */
package com.renmetra.lib.activityresult;

import android.content.Intent;

public interface ActivityResultListener {
	void onActivityResult(int id, int resultCode, Intent data);
}
