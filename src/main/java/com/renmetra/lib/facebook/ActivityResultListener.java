/*
 * Contract for passing on an activity's request code, result code and returned intent data.
 */
package com.renmetra.lib.facebook;

import android.content.Intent;

public interface ActivityResultListener
{

	void onActivityResult(int requestCode, int resultCode, Intent data);

}
