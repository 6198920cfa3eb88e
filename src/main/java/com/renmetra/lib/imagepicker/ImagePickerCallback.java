package com.renmetra.lib.imagepicker;

import android.content.Intent;

/**
 * Activity is notified about ImagePicker results via this callback.
 */
public interface ImagePickerCallback {

	/**
	 * Parameters follow the requestCode, resultCode and data shape of an activity result.
	 */
	void onImageChoozeCallBack(int requestCode, int resultCode, Intent data);
	void onAudioChoozeCallBack(int requestCode, int resultCode, Intent data);
	
}
